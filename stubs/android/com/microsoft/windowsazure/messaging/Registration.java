// Stand-in for Azure's hub Registration: the id the hub stand-in gave.
package com.microsoft.windowsazure.messaging;

public class Registration {

    private final String mRegistrationId;

    Registration(String registrationId) {
        mRegistrationId = registrationId;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }
}
