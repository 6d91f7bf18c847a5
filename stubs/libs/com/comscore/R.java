// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served):
// the library's resource class, of which the app's generated bindings read id.title. It is
// the framework's android.R.id.title: the views those bindings look up carry android:id="@android:id/title".
package com.comscore;

public final class R {
    private R() {
    }

    public static final class id {
        public static int title = android.R.id.title;

        private id() {
        }
    }
}
