// Stand-in for the OneTrust headless consent SDK (renamed package com.lansano.otpublishers):
// the start-up callback of OTPublishersHeadlessSDK.startSDK.
package com.lansano.otpublishers.headless.Public;

import com.lansano.otpublishers.headless.Public.Response.OTResponse;

public interface OTCallback {
    void onSuccess(OTResponse otSuccessResponse);

    void onFailure(OTResponse otErrorResponse);
}
