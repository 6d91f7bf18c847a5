// Bundled copy of the Open Measurement service script, the fallback OmidJsLoader reads when the
// remote script cannot be fetched. The OM SDK here is a stand-in (stubs/libs com.iab.omid), which
// only needs the script text to create a session.
var omidServiceScript = "omsdk-v1";
