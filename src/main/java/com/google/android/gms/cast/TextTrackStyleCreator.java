package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Creador parceleable para la clase {@link TextTrackStyle}
 *
 */
public final class TextTrackStyleCreator implements Parcelable.Creator {
    /**
     * Restaura una instancia de {@link TextTrackStyle} a partir de la información
     * almacenada en un {@link Parcel}.
     *
     * Parameters: parcel – El {@link Parcel} del que recuperar la información.
     * Returns:    El objeto {@link TextTrackStyle} recuperado del {@link Parcel}.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The object header gives the end offset of this object's fields, so the loop below can
        // stop there and not read into whatever follows in the parcel.
        int end = ParcelReader.readObjectHeader(parcel);
        // Each local holds the value used when its field is absent from the parcel: null for
        // strings, zero for numbers.
        String fontFamily = null;
        String customData = null;
        float fontScale = 0.0F;
        int foregroundColor = 0;
        int backgroundColor = 0;
        int edgeColor = 0;
        int edgeType = 0;
        int windowColor = 0;
        int windowType = 0;
        int windowRoundedCornerRadius = 0;
        int fontGenericFamily = 0;
        int fontStyle = 0;
        // Fields may arrive in any order; each one is dispatched by its id, not by position.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    fontScale = ParcelReader.readFloat(parcel, header);
                    break;
                case 3:
                    foregroundColor = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    backgroundColor = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    edgeColor = ParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    edgeType = ParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    windowColor = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    windowType = ParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    windowRoundedCornerRadius = ParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    fontFamily = ParcelReader.readString(parcel, header);
                    break;
                case 11:
                    fontGenericFamily = ParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    fontStyle = ParcelReader.readInt(parcel, header);
                    break;
                case 13:
                    customData = ParcelReader.readString(parcel, header);
                    break;
                // Unknown field ids are skipped by their encoded size, so data written with extra
                // fields can still be read.
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }
        // Fails if the reader ended anywhere but exactly at the object's end, which catches fields
        // whose lengths do not match.
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor arguments follow the field id order 2 to 13, so a change to the field
        // list must keep both in step.
        return new TextTrackStyle(fontScale, foregroundColor, backgroundColor, edgeColor,
                                  edgeType, windowColor, windowType, windowRoundedCornerRadius, fontFamily,
                                  fontGenericFamily, fontStyle, customData);
    }

    /**
     * Crea un array vacío de {@link TextTrackStyle} con el tamaño especificado.
     * @param size El tamaño del array que se va a crear.
     * @return Un array vacío de {@link TextTrackStyle} con el tamaño especificado.
     */
    @Override
    public final Object[] newArray(int size) {
        return new TextTrackStyle[size];
    }
}
