/*
 * Maps layout resource ids to binding classes for 25 layouts, and maps root-view tags back to
 * layout ids. A static table turns each R.layout id into a local constant from 1 to 25.
 * getDataBinder switches on that constant, checks the root view's tag against one expected
 * "layout/<name>_0" string, and builds the matching binding. getLayoutId goes the other way
 * through a tag-to-id map held in a nested class, and convertBrIdToString names bindable ids
 * through a second nested table. collectDependencies returns one further mapper from the data
 * binding library.
 */
package com.sun.dev;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.databinding.ActivityAudioRecordBindingImpl;
import com.sun.dev.databinding.ActivityCameraBindingImpl;
import com.sun.dev.databinding.ActivityChooseLanguageBindingImpl;
import com.sun.dev.databinding.ActivityChooseVoiceBindingImpl;
import com.sun.dev.databinding.ActivityCreateSessionBindingImpl;
import com.sun.dev.databinding.ActivityCropBindingImpl;
import com.sun.dev.databinding.ActivityDetailsBindingImpl;
import com.sun.dev.databinding.ActivityExerConfigBindingImpl;
import com.sun.dev.databinding.ActivityLoginBindingImpl;
import com.sun.dev.databinding.ActivityMainBindingImpl;
import com.sun.dev.databinding.ActivityMindpreviewBindingImpl;
import com.sun.dev.databinding.ActivityRegisterBindingImpl;
import com.sun.dev.databinding.FragmentBlogReptileBindingImpl;
import com.sun.dev.databinding.FragmentCommonPaybackBindingImpl;
import com.sun.dev.databinding.FragmentHome2BindingImpl;
import com.sun.dev.databinding.FragmentMainColloquialBindingImpl;
import com.sun.dev.databinding.FragmentMainHomeBindingImpl;
import com.sun.dev.databinding.FragmentMainMind1BindingImpl;
import com.sun.dev.databinding.FragmentMainMindBindingImpl;
import com.sun.dev.databinding.FragmentMainMineBindingImpl;
import com.sun.dev.databinding.FragmentMainPaybackBindingImpl;
import com.sun.dev.databinding.FragmentMindGenerationBindingImpl;
import com.sun.dev.databinding.FragmentMindMy1BindingImpl;
import com.sun.dev.databinding.FragmentMindMyBindingImpl;
import com.sun.dev.databinding.LayoutRbAgreementBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 in
   * getDataBinder means the layout is not handled here. Each constant must stay unique and keep a
   * matching case in the switch.
   */
  private static final int LAYOUT_ACTIVITYAUDIORECORD = 1;

  private static final int LAYOUT_ACTIVITYCAMERA = 2;

  private static final int LAYOUT_ACTIVITYCHOOSELANGUAGE = 3;

  private static final int LAYOUT_ACTIVITYCHOOSEVOICE = 4;

  private static final int LAYOUT_ACTIVITYCREATESESSION = 5;

  private static final int LAYOUT_ACTIVITYCROP = 6;

  private static final int LAYOUT_ACTIVITYDETAILS = 7;

  private static final int LAYOUT_ACTIVITYEXERCONFIG = 8;

  private static final int LAYOUT_ACTIVITYLOGIN = 9;

  private static final int LAYOUT_ACTIVITYMAIN = 10;

  private static final int LAYOUT_ACTIVITYMINDPREVIEW = 11;

  private static final int LAYOUT_ACTIVITYREGISTER = 12;

  private static final int LAYOUT_FRAGMENTBLOGREPTILE = 13;

  private static final int LAYOUT_FRAGMENTCOMMONPAYBACK = 14;

  private static final int LAYOUT_FRAGMENTHOME2 = 15;

  private static final int LAYOUT_FRAGMENTMAINCOLLOQUIAL = 16;

  private static final int LAYOUT_FRAGMENTMAINHOME = 17;

  private static final int LAYOUT_FRAGMENTMAINMIND = 18;

  private static final int LAYOUT_FRAGMENTMAINMIND1 = 19;

  private static final int LAYOUT_FRAGMENTMAINMINE = 20;

  private static final int LAYOUT_FRAGMENTMAINPAYBACK = 21;

  private static final int LAYOUT_FRAGMENTMINDGENERATION = 22;

  private static final int LAYOUT_FRAGMENTMINDMY = 23;

  private static final int LAYOUT_FRAGMENTMINDMY1 = 24;

  private static final int LAYOUT_LAYOUTRBAGREEMENT = 25;

  /**
   * Keyed by R.layout id and valued by the local constants above. The capacity of 25 only presizes
   * the array and equals the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Filled once at class initialization, so every lookup in getDataBinder sees the full table.
    // Adding a layout needs a constant, an entry here, a switch case and a tag key in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_record, LAYOUT_ACTIVITYAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_language, LAYOUT_ACTIVITYCHOOSELANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_voice, LAYOUT_ACTIVITYCHOOSEVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_session, LAYOUT_ACTIVITYCREATESESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crop, LAYOUT_ACTIVITYCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_details, LAYOUT_ACTIVITYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exer_config, LAYOUT_ACTIVITYEXERCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mindpreview, LAYOUT_ACTIVITYMINDPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blog_reptile, LAYOUT_FRAGMENTBLOGREPTILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_payback, LAYOUT_FRAGMENTCOMMONPAYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home2, LAYOUT_FRAGMENTHOME2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_colloquial, LAYOUT_FRAGMENTMAINCOLLOQUIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_home, LAYOUT_FRAGMENTMAINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_mind, LAYOUT_FRAGMENTMAINMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_mind1, LAYOUT_FRAGMENTMAINMIND1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_mine, LAYOUT_FRAGMENTMAINMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_payback, LAYOUT_FRAGMENTMAINPAYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mind_generation, LAYOUT_FRAGMENTMINDGENERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mind_my, LAYOUT_FRAGMENTMINDMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mind_my1, LAYOUT_FRAGMENTMINDMY1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rb_agreement, LAYOUT_LAYOUTRBAGREEMENT);
  }

  /**
   * Builds the binding for a single root view. Unknown ids fall through to return null, while
   * known ids require a non-null tag equal to the one string expected for that layout. For
   * example, R.layout.activity_crop maps to 6 and selects LAYOUT_ACTIVITYCROP, and only the tag
   * "layout/activity_crop_0" yields an ActivityCropBindingImpl. Any other tag throws
   * IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get returns 0 for an id not in the table, which the check below treats as a layout this
    // mapper does not handle.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so views of unlisted layouts never need a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through into the next
      // one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUDIORECORD: {
          // equals is called on the literal, so a tag that is not a String, or a String with a
          // different name or suffix, fails the match and reaches the throw.
          if ("layout/activity_audio_record_0".equals(tag)) {
            return new ActivityAudioRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERA: {
          if ("layout/activity_camera_0".equals(tag)) {
            return new ActivityCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSELANGUAGE: {
          if ("layout/activity_choose_language_0".equals(tag)) {
            return new ActivityChooseLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSEVOICE: {
          if ("layout/activity_choose_voice_0".equals(tag)) {
            return new ActivityChooseVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESESSION: {
          if ("layout/activity_create_session_0".equals(tag)) {
            return new ActivityCreateSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_session is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCROP: {
          if ("layout/activity_crop_0".equals(tag)) {
            return new ActivityCropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILS: {
          if ("layout/activity_details_0".equals(tag)) {
            return new ActivityDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXERCONFIG: {
          if ("layout/activity_exer_config_0".equals(tag)) {
            return new ActivityExerConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_exer_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINDPREVIEW: {
          if ("layout/activity_mindpreview_0".equals(tag)) {
            return new ActivityMindpreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mindpreview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBLOGREPTILE: {
          if ("layout/fragment_blog_reptile_0".equals(tag)) {
            return new FragmentBlogReptileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_blog_reptile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONPAYBACK: {
          if ("layout/fragment_common_payback_0".equals(tag)) {
            return new FragmentCommonPaybackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_payback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME2: {
          if ("layout/fragment_home2_0".equals(tag)) {
            return new FragmentHome2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCOLLOQUIAL: {
          if ("layout/fragment_main_colloquial_0".equals(tag)) {
            return new FragmentMainColloquialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_colloquial is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINHOME: {
          if ("layout/fragment_main_home_0".equals(tag)) {
            return new FragmentMainHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINMIND: {
          if ("layout/fragment_main_mind_0".equals(tag)) {
            return new FragmentMainMindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_mind is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINMIND1: {
          if ("layout/fragment_main_mind1_0".equals(tag)) {
            return new FragmentMainMind1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_mind1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINMINE: {
          if ("layout/fragment_main_mine_0".equals(tag)) {
            return new FragmentMainMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINPAYBACK: {
          if ("layout/fragment_main_payback_0".equals(tag)) {
            return new FragmentMainPaybackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_payback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINDGENERATION: {
          if ("layout/fragment_mind_generation_0".equals(tag)) {
            return new FragmentMindGenerationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mind_generation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINDMY: {
          if ("layout/fragment_mind_my_0".equals(tag)) {
            return new FragmentMindMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mind_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINDMY1: {
          if ("layout/fragment_mind_my1_0".equals(tag)) {
            return new FragmentMindMy1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mind_my1 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRBAGREEMENT: {
          if ("layout/layout_rb_agreement_0".equals(tag)) {
            return new LayoutRbAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_rb_agreement is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, since every value
    // stored there has a case above that returns or throws.
    return null;
  }

  /**
   * Multi-view variant: a null or empty array returns null, and for a listed layout the first view
   * must carry a tag or a RuntimeException is thrown. Every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot throw on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its R.layout id. For example, "layout/activity_main_0"
   * gives R.layout.activity_main, and a null or unlisted tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys here triggers that class's static initializer,
    // so the map is built only when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key, and that null is turned into 0 here rather than
    // being unboxed, which would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a bindable id through InnerBrLookup. SparseArray.get yields null for any id other than
   * the two stored there.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds a fresh single-element list on each call, holding the base adapters mapper from the
   * data binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class that Java initializes only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  /**
   * Each key here must equal the tag string tested for the same layout in getDataBinder, so that
   * getLayoutId and getDataBinder agree about which layout a view belongs to.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // Values are full R.layout ids, not the local constants from INTERNAL_LAYOUT_ID_LOOKUP, so
      // getLayoutId returns ids that getDataBinder accepts directly.
      sKeys.put("layout/activity_audio_record_0", com.sun.dev.R.layout.activity_audio_record);
      sKeys.put("layout/activity_camera_0", com.sun.dev.R.layout.activity_camera);
      sKeys.put("layout/activity_choose_language_0", com.sun.dev.R.layout.activity_choose_language);
      sKeys.put("layout/activity_choose_voice_0", com.sun.dev.R.layout.activity_choose_voice);
      sKeys.put("layout/activity_create_session_0", com.sun.dev.R.layout.activity_create_session);
      sKeys.put("layout/activity_crop_0", com.sun.dev.R.layout.activity_crop);
      sKeys.put("layout/activity_details_0", com.sun.dev.R.layout.activity_details);
      sKeys.put("layout/activity_exer_config_0", com.sun.dev.R.layout.activity_exer_config);
      sKeys.put("layout/activity_login_0", com.sun.dev.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.sun.dev.R.layout.activity_main);
      sKeys.put("layout/activity_mindpreview_0", com.sun.dev.R.layout.activity_mindpreview);
      sKeys.put("layout/activity_register_0", com.sun.dev.R.layout.activity_register);
      sKeys.put("layout/fragment_blog_reptile_0", com.sun.dev.R.layout.fragment_blog_reptile);
      sKeys.put("layout/fragment_common_payback_0", com.sun.dev.R.layout.fragment_common_payback);
      sKeys.put("layout/fragment_home2_0", com.sun.dev.R.layout.fragment_home2);
      sKeys.put("layout/fragment_main_colloquial_0", com.sun.dev.R.layout.fragment_main_colloquial);
      sKeys.put("layout/fragment_main_home_0", com.sun.dev.R.layout.fragment_main_home);
      sKeys.put("layout/fragment_main_mind_0", com.sun.dev.R.layout.fragment_main_mind);
      sKeys.put("layout/fragment_main_mind1_0", com.sun.dev.R.layout.fragment_main_mind1);
      sKeys.put("layout/fragment_main_mine_0", com.sun.dev.R.layout.fragment_main_mine);
      sKeys.put("layout/fragment_main_payback_0", com.sun.dev.R.layout.fragment_main_payback);
      sKeys.put("layout/fragment_mind_generation_0", com.sun.dev.R.layout.fragment_mind_generation);
      sKeys.put("layout/fragment_mind_my_0", com.sun.dev.R.layout.fragment_mind_my);
      sKeys.put("layout/fragment_mind_my1_0", com.sun.dev.R.layout.fragment_mind_my1);
      sKeys.put("layout/layout_rb_agreement_0", com.sun.dev.R.layout.layout_rb_agreement);
    }
  }
}
