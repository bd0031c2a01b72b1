package androidx.databinding;

/**
 * The binding component that the data-binding runtime names; the app's binding adapters are all
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
