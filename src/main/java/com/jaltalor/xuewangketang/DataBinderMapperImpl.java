/*
 * Maps each of the app's five layout ids to its binding class, which DataBindingUtil reaches
 * through the androidx DataBinderMapperImpl that adds this mapper.
 */
package com.jaltalor.xuewangketang;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.xuewangketang.databinding.ActivityAliReadBindingImpl;
import com.jaltalor.xuewangketang.databinding.ActivitySplashBindingImpl;
import com.jaltalor.xuewangketang.databinding.ActivityTvBindingImpl;
import com.jaltalor.xuewangketang.databinding.DialogCodeBindingImpl;
import com.jaltalor.xuewangketang.databinding.DialogLoginBindingImpl;

import java.util.Collections;
import java.util.List;

/** The app's data binding mapper, in the form the data binding compiler generates: layout id to binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For ActivitySplashBinding.inflate, layoutId is R.layout.activity_splash, and the first test
    // builds ActivitySplashBindingImpl on the inflated view; an id that matches none of the five
    // gives null.
    if (layoutId == R.layout.activity_splash) return new ActivitySplashBindingImpl(component, view);
    if (layoutId == R.layout.activity_tv) return new ActivityTvBindingImpl(component, view);
    if (layoutId == R.layout.activity_ali_read) return new ActivityAliReadBindingImpl(component, view);
    if (layoutId == R.layout.dialog_code) return new DialogCodeBindingImpl(component, view);
    if (layoutId == R.layout.dialog_login) return new DialogLoginBindingImpl(component, view);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views are not mapped; every call gives null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // No layout tag is known, so every tag maps to 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 (_all) has a name; every other id gives null.
    return id == BR._all ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
