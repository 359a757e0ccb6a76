// Stand-in for the data-binding compiler's generated output: androidx.databinding.DataBinderMapperImpl,
// which DataBindingUtil instantiates; it merges in the app module's mapper com.talrivan.newaction.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talrivan.newaction.DataBinderMapperImpl());
  }
}
