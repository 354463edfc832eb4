// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime): the component interface
// the bindings pass around. The project has no binding adapters, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
