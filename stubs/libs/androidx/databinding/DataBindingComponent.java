// Stand-in for androidx.databinding:databinding-runtime (not served):
// the component that binding adapters come from (generated per app; empty here).
package androidx.databinding;

public interface DataBindingComponent {
}
