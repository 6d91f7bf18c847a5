// Stand-in for the OneTrust headless consent SDK: optional start-up parameters of
// OTPublishersHeadlessSDK.startSDK (the app passes none).
package com.lansano.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
}
