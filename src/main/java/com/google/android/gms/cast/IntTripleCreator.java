package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Creador parceleable para la clase {@link IntTriple}
 */
public final class IntTripleCreator implements Parcelable.Creator {
    /**
     * Restaura una instancia de {@link IntTriple} a partir de la información
     * almacenada en un {@link Parcel}.
     *
     * Parameters: parcel – El {@link Parcel} del que recuperar la información.
     * Returns:    El objeto {@link IntTriple} recuperado del {@link Parcel}.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reading stops at this end offset, so the three values stay within this object's bytes.
        int end = ParcelReader.readObjectHeader(parcel);
        // A field that is not present in the parcel leaves its value at zero.
        int first = 0;
        int second = 0;
        int third = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    first = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    second = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    third = ParcelReader.readInt(parcel, header);
                    break;
                // Field ids other than 2, 3 and 4 are skipped, which lets this reader accept data
                // that carries additional fields.
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }
        // Throws if the position does not match the end offset exactly.
        ParcelReader.ensureAtEnd(parcel, end);
        return new IntTriple(first, second, third);
    }

    /**
     * Crea un array vacío de {@link IntTriple} con el tamaño especificado.
     * @param size El tamaño del array que se va a crear.
     * @return Un array vacío de {@link IntTriple} con el tamaño especificado.
     */
    @Override
    public final Object[] newArray(int size) {
        return new IntTriple[size];
    }
}
