package androidx.databinding;

/** Generated per app by the data binding compiler (it lists the binding adapters' owners); empty here. */
public interface DataBindingComponent {
}
