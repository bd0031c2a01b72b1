package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates; it hands every lookup on to the app's own
 * mapper (and, through that, to the base adapters library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app's mapper is the only one added, so every layout lookup goes through it.
    addMapper(new com.quanerel.whitelabel.DataBinderMapperImpl());
  }
}
