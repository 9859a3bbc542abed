package androidx.databinding;

/**
 * What the data binding compiler generates for the app: the mapper DataBindingUtil starts from,
 * merging the app's own mapper (and through it the libraries' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quaritor.learn.violin.DataBinderMapperImpl());
  }
}
