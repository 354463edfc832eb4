// The app-level merged mapper that the data-binding compiler would generate in the app (there is no generator
// here); the data-binding runtime stand-in's DataBindingUtil creates it. It brings in the app's own mapper (and, through it, the
// adapters library's mapper).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.sun.dev.DataBinderMapperImpl());
    }
}
