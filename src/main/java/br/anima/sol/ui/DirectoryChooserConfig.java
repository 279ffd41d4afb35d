package br.anima.sol.ui;

import android.os.Parcelable;

import auto.parcel.AutoParcel;

/**
 * DirectoryChooserConfig
 *
 * Configuration for a directory chooser
 */

@AutoParcel
public abstract class DirectoryChooserConfig implements Parcelable {

    /**
     * Constructs a builder with default values for the initial directory
     * and both permission flags.
     */
    public static Builder builder() {
        // Builder comes from AutoParcel with defaults of an empty initial directory and both flags
        // off. newDirectoryName gets no default here, so each caller supplies it before build().
        return new AutoParcel_DirectoryChooserConfig.Builder()
                // defaults
                .initialDirectory("")
                .allowNewDirectoryNameModification(false)
                .allowReadOnlyDirectory(false);
    }

    /**
     * Initial directory to open (Default: <code>""</code>)
     */
    abstract String initialDirectory();

    /**
     * Name of the new directory
     */
    abstract String newDirectoryName();

    /**
     * New directory name can be modified (Default: <code>false</code>)
     */
    abstract boolean allowNewDirectoryNameModification();

    /**
     * Read only directory is allowed (Default: <code>false</code>)
     */
    abstract boolean allowReadOnlyDirectory();

    /**
     * AutoParcel generates this builder's implementation. Each setter returns the builder so calls
     * can chain, and a later call for the same property overrides an earlier one.
     */
    @AutoParcel.Builder
    public abstract static class Builder {

        /**
         * Modifies initial directory to open
         * @param initialDirectory Directory to open
         * @return Builder
         */
        public abstract Builder initialDirectory(String initialDirectory);

        /**
         * Modifies new name of directory
         * @param newDirectoryName String
         * @return Builder
         */
        public abstract Builder newDirectoryName(String newDirectoryName);

        /**
         * Allows user modification of new directory name
         * @param allowNewDirectoryNameModification Boolean
         * @return Builder
         */
        public abstract Builder allowNewDirectoryNameModification(boolean allowNewDirectoryNameModification);

        /**
         * Allows read only directory option
         * @param allowReadOnlyDirectory Boolean
         * @return Builder
         */
        public abstract Builder allowReadOnlyDirectory(boolean allowReadOnlyDirectory);

        /**
         * Builds the DirectoryChooserConfig.
         * @return Final DirectoryChooserConfig
         */
        public abstract DirectoryChooserConfig build();
    }

}
