/*
 * Lets a list of MyData travel as a Parcelable intent extra. writeToParcel stores the whole
 * ArrayList as one Java-serialized value and CREATOR reads it back, so MyData and everything it
 * holds must stay Serializable.
 */
package com.pellalix.nativeaccess.LocalNotification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The reminder list that the game puts into the service's start intent as "DataParcelable".
 */
public class DataParcelable implements Parcelable {

    public ArrayList<MyData> data;

    public DataParcelable(ArrayList<MyData> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are not used. The list is serialized in order with all of its elements.
        dest.writeSerializable(data);
    }

    public static final Creator<DataParcelable> CREATOR = new Creator<DataParcelable>() {
        @Override
        @SuppressWarnings("unchecked")
        public DataParcelable createFromParcel(Parcel source) {
            // Generics are erased, so this cast checks only that the value is an ArrayList. An
            // element of another type fails later, when the element is read as MyData.
            return new DataParcelable((ArrayList<MyData>) source.readSerializable());
        }

        @Override
        public DataParcelable[] newArray(int size) {
            // Parcel uses this when it reads an array of these objects.
            return new DataParcelable[size];
        }
    };
}
