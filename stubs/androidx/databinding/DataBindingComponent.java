// Stand-in for the data-binding compiler's generated output: androidx.databinding.DataBindingComponent
// (the app declares no instance @BindingAdapter methods, so the generated interface is empty).
package androidx.databinding;

public interface DataBindingComponent {
}
