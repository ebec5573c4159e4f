/*
 * Filled through Builder and read field by field by Acp in the same package; any text left unset
 * stays null.
 */
package com.calbetix.picpro.permission;

/**
 * The permissions to ask for and the texts of the dialogs that Acp shows.
 */
public class AcpOptions {
    /**
     * Holds the varargs array as passed, so later changes to a caller's array show through.
     */
    String[] permissions;
    String deniedMessage, deniedCloseBtn, deniedSettingBtn, rationalMessage, rationalBtn;

    public static class Builder {
        /**
         * One instance per Builder: build returns this same object, so setters called after build
         * still change it.
         */
        private final AcpOptions options = new AcpOptions();

        public Builder setPermissions(String... permissions) {
            options.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            options.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setDeniedCloseBtn(String deniedCloseBtn) {
            options.deniedCloseBtn = deniedCloseBtn;
            return this;
        }

        public Builder setDeniedSettingBtn(String deniedSettingBtn) {
            options.deniedSettingBtn = deniedSettingBtn;
            return this;
        }

        public Builder setRationalMessage(String rationalMessage) {
            options.rationalMessage = rationalMessage;
            return this;
        }

        public Builder setRationalBtn(String rationalBtn) {
            options.rationalBtn = rationalBtn;
            return this;
        }

        public AcpOptions build() {
            return options;
        }
    }
}
