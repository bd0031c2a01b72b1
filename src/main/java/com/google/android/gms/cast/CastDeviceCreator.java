package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import image.WebImage;
import safeparcel.ParcelReader;

/**
 * Creador parceleable para la clase {@link CastDevice}
 */
public final class CastDeviceCreator implements Parcelable.Creator {
    /**
     * Restaura una instancia de {@link CastDevice} a partir de la información
     * almacenada en un {@link Parcel}.
     *
     * Parameters: parcel – El {@link Parcel} del que recuperar la información.
     * Returns:    El objeto {@link CastDevice} recuperado del {@link Parcel}.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset limits the loop to this device's fields.
        int end = ParcelReader.readObjectHeader(parcel);
        // Every local keeps its default when its field id is missing from the parcel.
        String customData = null;
        String version = null;
        String disc = null;
        String modelName = null;
        String mac = null;
        ArrayList<WebImage> faceList = null;
        String riid = null;
        String status = null;
        String pri = null;
        byte[] powerHash = null;
        String appInfo = null;
        int pingInfo = 0;
        int pingVersion = 0;
        // authResult defaults to -1 rather than 0, so an absent field can be told apart from a
        // transmitted zero.
        int authResult = -1;
        int facesMax = 0;
        boolean bool = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    customData = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    version = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    disc = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    modelName = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    mac = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    pingInfo = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    // The list elements are built with WebImage.CREATOR and the list stays null if
                    // field 8 is absent.
                    faceList = ParcelReader.readTypedList(parcel, header, WebImage.CREATOR);
                    break;
                case 9:
                    pingVersion = ParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    authResult = ParcelReader.readInt(parcel, header);
                    break;
                case 11:
                    status = ParcelReader.readString(parcel, header);
                    break;
                case 12:
                    riid = ParcelReader.readString(parcel, header);
                    break;
                case 13:
                    facesMax = ParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    pri = ParcelReader.readString(parcel, header);
                    break;
                case 15:
                    powerHash = ParcelReader.readByteArray(parcel, header);
                    break;
                case 16:
                    appInfo = ParcelReader.readString(parcel, header);
                    break;
                case 17:
                    bool = ParcelReader.readBoolean(parcel, header);
                    break;
                // Unrecognised ids are skipped, not rejected.
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }
        // A position that does not land exactly on the end offset makes this throw.
        ParcelReader.ensureAtEnd(parcel, end);
        // The argument order here differs from the field id order (for example, pingInfo from
        // field 7 comes before faceList from field 8), so the order must follow the constructor
        // and not the switch.
        return new CastDevice(customData, version, disc, modelName, mac,
                              pingInfo, faceList, pingVersion, authResult, status, riid,
                              facesMax, pri, powerHash, appInfo, bool);
    }

    /**
     * Crea un array vacío de {@link CastDevice} con el tamaño especificado.
     * @param size El tamaño del array que se va a crear.
     * @return Un array vacío de {@link CastDevice} con el tamaño especificado.
     */
    @Override
    public final Object[] newArray(int size) {
        return new CastDevice[size];
    }
}
