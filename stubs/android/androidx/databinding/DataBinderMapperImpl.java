// Stand-in for the data-binding runtime: the app-level merged mapper that the data-binding compiler would
// generate in the app; DataBindingUtil creates it. It brings in the app's own mapper (and, through it, the
// adapters library's mapper). The app's mapper is looked up by name, so the runtime compiles while that file
// is still on the pom's exclusion list.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.sun.dev.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        }
    }
}
