// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served): the
// library's resource class, of which the app's generated bindings read id.title. As in a library
// R merged into an app, the id is the app's own: com.veltavo.idsgo.R.id.title (the title views of
// the app's layouts, @+id/title).
package com.comscore;

public final class R {
    private R() {
    }

    public static final class id {
        public static int title = com.veltavo.idsgo.R.id.title;

        private id() {
        }
    }
}
