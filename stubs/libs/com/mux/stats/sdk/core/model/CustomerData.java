// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// everything the app says about a view: player, video, view and custom data.
package com.mux.stats.sdk.core.model;

public class CustomerData {
    private CustomerPlayerData customerPlayerData;
    private CustomerVideoData customerVideoData;
    private CustomerViewData customerViewData;
    private CustomData customData;

    public CustomerData(CustomerPlayerData playerData, CustomerVideoData videoData, CustomerViewData viewData) {
        this.customerPlayerData = playerData == null ? new CustomerPlayerData() : playerData;
        this.customerVideoData = videoData == null ? new CustomerVideoData() : videoData;
        this.customerViewData = viewData == null ? new CustomerViewData() : viewData;
        this.customData = new CustomData();
    }

    public CustomerPlayerData getCustomerPlayerData() {
        return customerPlayerData;
    }

    public CustomerVideoData getCustomerVideoData() {
        return customerVideoData;
    }

    public CustomerViewData getCustomerViewData() {
        return customerViewData;
    }

    public CustomData getCustomData() {
        return customData;
    }

    public void setCustomerPlayerData(CustomerPlayerData data) {
        this.customerPlayerData = data;
    }

    public void setCustomerVideoData(CustomerVideoData data) {
        this.customerVideoData = data;
    }

    public void setCustomerViewData(CustomerViewData data) {
        this.customerViewData = data;
    }

    public void setCustomData(CustomData data) {
        this.customData = data;
    }
}
