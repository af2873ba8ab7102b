package androidx.databinding;

/** The class DataBindingUtil instantiates; the data binding compiler generates it in every app. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jaltalor.xuewangketang.DataBinderMapperImpl());
  }
}
