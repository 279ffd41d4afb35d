/*
 * Immutable DirectoryChooserConfig holding four values. Instances are made by the nested Builder
 * and passed between screens as a Parcelable. The Builder's setters only store values, and build()
 * copies them into a new instance. writeToParcel and CREATOR move the same four fields in a fixed
 * order, so the two must always change together.
 */
package br.anima.sol.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the class the AutoParcel processor generates from DirectoryChooserConfig.
 */
public final class AutoParcel_DirectoryChooserConfig extends DirectoryChooserConfig {

    private final String initialDirectory;
    private final String newDirectoryName;
    private final boolean allowNewDirectoryNameModification;
    private final boolean allowReadOnlyDirectory;

    /**
     * The constructor is private, so instances come only from Builder.build() and
     * CREATOR.createFromParcel.
     */
    private AutoParcel_DirectoryChooserConfig(String initialDirectory, String newDirectoryName,
            boolean allowNewDirectoryNameModification, boolean allowReadOnlyDirectory) {
        this.initialDirectory = initialDirectory;
        this.newDirectoryName = newDirectoryName;
        this.allowNewDirectoryNameModification = allowNewDirectoryNameModification;
        this.allowReadOnlyDirectory = allowReadOnlyDirectory;
    }

    @Override
    String initialDirectory() {
        return initialDirectory;
    }

    @Override
    String newDirectoryName() {
        return newDirectoryName;
    }

    @Override
    boolean allowNewDirectoryNameModification() {
        return allowNewDirectoryNameModification;
    }

    @Override
    boolean allowReadOnlyDirectory() {
        return allowReadOnlyDirectory;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: both strings, then both flags as
     * ints. Reordering only one side would silently swap the values. Any non-zero int reads back
     * as true.
     */
    public static final Parcelable.Creator<AutoParcel_DirectoryChooserConfig> CREATOR = new Parcelable.Creator<AutoParcel_DirectoryChooserConfig>() {
        @Override
        public AutoParcel_DirectoryChooserConfig createFromParcel(Parcel in) {
            return new AutoParcel_DirectoryChooserConfig(in.readString(), in.readString(),
                    in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public AutoParcel_DirectoryChooserConfig[] newArray(int size) {
            return new AutoParcel_DirectoryChooserConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(initialDirectory);
        dest.writeString(newDirectoryName);
        // Booleans travel as 1 or 0, which matches the != 0 test in createFromParcel.
        dest.writeInt(allowNewDirectoryNameModification ? 1 : 0);
        dest.writeInt(allowReadOnlyDirectory ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Fields start as null and false until set. build() checks nothing, so an unset
     * initialDirectory gives a config whose initialDirectory() returns null.
     */
    static final class Builder extends DirectoryChooserConfig.Builder {

        private String initialDirectory;
        private String newDirectoryName;
        private boolean allowNewDirectoryNameModification;
        private boolean allowReadOnlyDirectory;

        @Override
        public DirectoryChooserConfig.Builder initialDirectory(String initialDirectory) {
            this.initialDirectory = initialDirectory;
            return this;
        }

        @Override
        public DirectoryChooserConfig.Builder newDirectoryName(String newDirectoryName) {
            this.newDirectoryName = newDirectoryName;
            return this;
        }

        @Override
        public DirectoryChooserConfig.Builder allowNewDirectoryNameModification(boolean allowNewDirectoryNameModification) {
            this.allowNewDirectoryNameModification = allowNewDirectoryNameModification;
            return this;
        }

        @Override
        public DirectoryChooserConfig.Builder allowReadOnlyDirectory(boolean allowReadOnlyDirectory) {
            this.allowReadOnlyDirectory = allowReadOnlyDirectory;
            return this;
        }

        /**
         * Each call makes a new instance from the current field values, so later setter calls on
         * the builder do not change configs already built.
         */
        @Override
        public DirectoryChooserConfig build() {
            return new AutoParcel_DirectoryChooserConfig(initialDirectory, newDirectoryName,
                    allowNewDirectoryNameModification, allowReadOnlyDirectory);
        }
    }
}
