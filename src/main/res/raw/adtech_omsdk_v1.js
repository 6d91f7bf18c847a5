// Stand-in for the Open Measurement service script (not a copy of it): OmidJsLoader reads it as
// its fallback when the remote script cannot be fetched. The OM SDK here is a stand-in too
// (stubs/libs com.iab.omid), which only needs the script text to create a session.
var omidServiceScript = "omsdk-v1";
