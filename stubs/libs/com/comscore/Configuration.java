// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served):
// the global configuration of Analytics (its publisher clients, validation mode).
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private boolean implementationValidationMode;

    Configuration() {
    }

    public void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    public List<PublisherConfiguration> getPublisherConfigurations() {
        return new ArrayList<>(clients);
    }

    public void enableImplementationValidationMode() {
        implementationValidationMode = true;
    }

    public boolean isImplementationValidationModeEnabled() {
        return implementationValidationMode;
    }
}
