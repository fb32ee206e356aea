/*
 * Holds one file's path, byte size and mutable checked flag, and carries all three through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same order (string, long, byte),
 * since a Parcel has no field names. Android rebuilds instances through CREATOR.
 */
package com.norlebex.lib_wx_clean.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file offered for deletion: where it is, its size in bytes and whether it is checked.
 */
public class CategoryFile implements Parcelable {
    private final String filePath;
    private final long fileSize;
    private boolean checked;

    /**
     * A file made here starts unchecked.
     */
    public CategoryFile(String filePath, long fileSize) {
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    protected CategoryFile(Parcel in) {
        filePath = in.readString();
        fileSize = in.readLong();
        // Any nonzero byte reads as checked; writeToParcel only writes 1 or 0.
        checked = in.readByte() != 0;
    }

    public String filePath() {
        return filePath;
    }

    public long fileSize() {
        return fileSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryFile> CREATOR = new Creator<CategoryFile>() {
        @Override
        public CategoryFile createFromParcel(Parcel in) {
            return new CategoryFile(in);
        }

        @Override
        public CategoryFile[] newArray(int size) {
            return new CategoryFile[size];
        }
    };
}
