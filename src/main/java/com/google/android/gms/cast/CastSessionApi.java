package com.google.android.gms.cast;

import session.ConnectionListener;
import tasks.Task;

/**
 * CastSessionApi: APIs para controlar aplicaciones receptoras de Cast. Ofrece métodos para unirse a
 * una aplicación, salir de ella, detenerla, registrar un callback de mensajes para un espacio de nombres
 * dado, registrar un listener de conexión y solicitar el estado.
 */
public interface CastSessionApi {
    /**
     * Une a la aplicación receptora especificada por ID.
     *
     * @param applicationId Un ID de aplicación válido.
     * @param sessionId     El ID de sesión para la aplicación.
     * @return La tarea de la operación.
     */
	Task<Void> joinApplication(String applicationId, String sessionId);
	
	/**
	 * Sale de la aplicación receptora.
	 *
     * @return La tarea de la operación.
     */
	Task<Void> leaveApplication();

	/**
	 * Detiene la aplicación receptora con el ID de sesión dado.
	 *
	 * @param sessionId El ID de sesión para la aplicación.
     * @return La tarea de la operación.
     */
	Task<Void> stopApplication(String sessionId);

	/**
	 * Registra el callback de mensajes para el espacio de nombres dado.
	 *
	 * @param namespace El espacio de nombres del mensaje.
	 * @param callback  El callback que se va a registrar.
     * @return La tarea de la operación.
     */
	Task<Void> setMessageCallback(String namespace, CastConfig.MessageCallback callback);

	/**
	 * Registra un listener de conexión.
	 *
	 * @param listener El listener que se va a registrar.
     */
	void addListener(ConnectionListener listener);

	/** Solicita el estado actual del receptor. */
    Task<Void> requestStatus();
}
