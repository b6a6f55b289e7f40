/*
 * Maps Android layout resource ids and view tags to the data binding classes for this app's 22
 * layouts. getDataBinder turns a resource id into a small private number through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view carries the tag expected for that layout,
 * and constructs the matching binding; an unknown id yields null. getLayoutId goes the other way,
 * from tag string to resource id, and convertBrIdToString turns a bindable id back into its name.
 * The two nested lookup classes hold those reverse tables, and collectDependencies returns the
 * library's base adapters mapper as the one dependency.
 */
package com.mellatro.incomeapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.databinding.ActivityOhRewardDetailBindingImpl;
import com.mellatro.incomeapp.databinding.ActivityOtMyTripsDetailBindingImpl;
import com.mellatro.incomeapp.databinding.ActivityOtMyTripsFlightBindingImpl;
import com.mellatro.incomeapp.databinding.ActivityOtTravelAdvisoryBindingImpl;
import com.mellatro.incomeapp.databinding.ActivityPrivacyProtectionBindingImpl;
import com.mellatro.incomeapp.databinding.CelllayoutListviewMytripsInsuredHeaderBindingImpl;
import com.mellatro.incomeapp.databinding.CelllayoutListviewMytripsInsuredItemBindingImpl;
import com.mellatro.incomeapp.databinding.FragmentOhRewardsAvailableBindingImpl;
import com.mellatro.incomeapp.databinding.FragmentOhRewardsBindingImpl;
import com.mellatro.incomeapp.databinding.FragmentOhRewardsMyRewardsBindingImpl;
import com.mellatro.incomeapp.databinding.FragmentOtMyTripsBindingImpl;
import com.mellatro.incomeapp.databinding.FragmentOtMyTripsDetailBindingImpl;
import com.mellatro.incomeapp.databinding.FragmentOtMyTripsFlightBindingImpl;
import com.mellatro.incomeapp.databinding.FragmentOtProfileBindingImpl;
import com.mellatro.incomeapp.databinding.FragmentOtTcBindingImpl;
import com.mellatro.incomeapp.databinding.ListItemOhRewardsAvailableBindingImpl;
import com.mellatro.incomeapp.databinding.ListItemOhRewardsDetailEvoucherCodeBindingImpl;
import com.mellatro.incomeapp.databinding.ListItemOhRewardsMyRewardBindingImpl;
import com.mellatro.incomeapp.databinding.ListItemOtMytripFlightBindingImpl;
import com.mellatro.incomeapp.databinding.ListItemOtMytripFlightStatusBindingImpl;
import com.mellatro.incomeapp.databinding.ListItemOtMytripTravellersBindingImpl;
import com.mellatro.incomeapp.databinding.ListItemOtProfileBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout is registered in four places that must agree: a LAYOUT_ constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder and a tag entry in
 * InnerLayoutIdLookup; adding or removing a layout means touching all four.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers run from 1 to 22 and must stay distinct and above zero, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as a layout it does
   * not handle.
   */
  private static final int LAYOUT_ACTIVITYOHREWARDDETAIL = 1;

  private static final int LAYOUT_ACTIVITYOTMYTRIPSDETAIL = 2;

  private static final int LAYOUT_ACTIVITYOTMYTRIPSFLIGHT = 3;

  private static final int LAYOUT_ACTIVITYOTTRAVELADVISORY = 4;

  private static final int LAYOUT_ACTIVITYPRIVACYPROTECTION = 5;

  private static final int LAYOUT_CELLLAYOUTLISTVIEWMYTRIPSINSUREDHEADER = 6;

  private static final int LAYOUT_CELLLAYOUTLISTVIEWMYTRIPSINSUREDITEM = 7;

  private static final int LAYOUT_FRAGMENTOHREWARDS = 8;

  private static final int LAYOUT_FRAGMENTOHREWARDSAVAILABLE = 9;

  private static final int LAYOUT_FRAGMENTOHREWARDSMYREWARDS = 10;

  private static final int LAYOUT_FRAGMENTOTMYTRIPS = 11;

  private static final int LAYOUT_FRAGMENTOTMYTRIPSDETAIL = 12;

  private static final int LAYOUT_FRAGMENTOTMYTRIPSFLIGHT = 13;

  private static final int LAYOUT_FRAGMENTOTPROFILE = 14;

  private static final int LAYOUT_FRAGMENTOTTC = 15;

  private static final int LAYOUT_LISTITEMOHREWARDSAVAILABLE = 16;

  private static final int LAYOUT_LISTITEMOHREWARDSDETAILEVOUCHERCODE = 17;

  private static final int LAYOUT_LISTITEMOHREWARDSMYREWARD = 18;

  private static final int LAYOUT_LISTITEMOTMYTRIPFLIGHT = 19;

  private static final int LAYOUT_LISTITEMOTMYTRIPFLIGHTSTATUS = 20;

  private static final int LAYOUT_LISTITEMOTMYTRIPTRAVELLERS = 21;

  private static final int LAYOUT_LISTITEMOTPROFILE = 22;

  /**
   * Keys are R.layout resource ids and values are the private numbers above, sized for the 22
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Filled once when the class initialises; every lookup in getDataBinder reads this table, so a
    // layout missing here is never bound by this mapper even if it has a case in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_oh_reward_detail, LAYOUT_ACTIVITYOHREWARDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ot_my_trips_detail, LAYOUT_ACTIVITYOTMYTRIPSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ot_my_trips_flight, LAYOUT_ACTIVITYOTMYTRIPSFLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ot_travel_advisory, LAYOUT_ACTIVITYOTTRAVELADVISORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy_protection, LAYOUT_ACTIVITYPRIVACYPROTECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.celllayout_listview_mytrips_insured_header, LAYOUT_CELLLAYOUTLISTVIEWMYTRIPSINSUREDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.celllayout_listview_mytrips_insured_item, LAYOUT_CELLLAYOUTLISTVIEWMYTRIPSINSUREDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_oh_rewards, LAYOUT_FRAGMENTOHREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_oh_rewards_available, LAYOUT_FRAGMENTOHREWARDSAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_oh_rewards_my_rewards, LAYOUT_FRAGMENTOHREWARDSMYREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ot_my_trips, LAYOUT_FRAGMENTOTMYTRIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ot_my_trips_detail, LAYOUT_FRAGMENTOTMYTRIPSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ot_my_trips_flight, LAYOUT_FRAGMENTOTMYTRIPSFLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ot_profile, LAYOUT_FRAGMENTOTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ot_tc, LAYOUT_FRAGMENTOTTC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_oh_rewards_available, LAYOUT_LISTITEMOHREWARDSAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_oh_rewards_detail_evoucher_code, LAYOUT_LISTITEMOHREWARDSDETAILEVOUCHERCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_oh_rewards_my_reward, LAYOUT_LISTITEMOHREWARDSMYREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ot_mytrip_flight, LAYOUT_LISTITEMOTMYTRIPFLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ot_mytrip_flight_status, LAYOUT_LISTITEMOTMYTRIPFLIGHTSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ot_mytrip_travellers, LAYOUT_LISTITEMOTMYTRIPTRAVELLERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ot_profile, LAYOUT_LISTITEMOTPROFILE);
  }

  /**
   * Builds the binding for a single root view: resource id to private number, then tag check, then
   * construction of the one binding class for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_ot_tc maps to 15 (LAYOUT_FRAGMENTOTTC); any id not put in the
    // static block comes back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts reach the tag check; an unknown id skips the switch and falls through to
    // the final null.
    if(localizedLayoutId > 0) {
      // Only the root view passed in is inspected; its tag is what ties the inflated view to the
      // layoutId argument.
      final Object tag = view.getTag();
      // A view with no tag cannot be checked against the layout, so the call fails with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: an exact equals between the expected tag text and the view
      // tag returns a new binding over that view, and any other tag throws
      // IllegalArgumentException naming the layout and quoting the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYOHREWARDDETAIL: {
          // The constant string is the receiver of equals, so a tag that is not a String simply
          // fails the match and reaches the throw.
          if("layout/activity_oh_reward_detail_0".equals(tag)) {
            return new ActivityOhRewardDetailBindingImpl(component, view);
          }
          // A wrong tag means the view does not belong to the layout named by layoutId; throwing
          // here keeps that mismatch from looking like the unknown-layout null below.
          throw new IllegalArgumentException("The tag for activity_oh_reward_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTMYTRIPSDETAIL: {
          if("layout/activity_ot_my_trips_detail_0".equals(tag)) {
            return new ActivityOtMyTripsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ot_my_trips_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTMYTRIPSFLIGHT: {
          if("layout/activity_ot_my_trips_flight_0".equals(tag)) {
            return new ActivityOtMyTripsFlightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ot_my_trips_flight is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTTRAVELADVISORY: {
          if("layout/activity_ot_travel_advisory_0".equals(tag)) {
            return new ActivityOtTravelAdvisoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ot_travel_advisory is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYPROTECTION: {
          if("layout/activity_privacy_protection_0".equals(tag)) {
            return new ActivityPrivacyProtectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_protection is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLLAYOUTLISTVIEWMYTRIPSINSUREDHEADER: {
          if("layout/celllayout_listview_mytrips_insured_header_0".equals(tag)) {
            return new CelllayoutListviewMytripsInsuredHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for celllayout_listview_mytrips_insured_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLLAYOUTLISTVIEWMYTRIPSINSUREDITEM: {
          if("layout/celllayout_listview_mytrips_insured_item_0".equals(tag)) {
            return new CelllayoutListviewMytripsInsuredItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for celllayout_listview_mytrips_insured_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOHREWARDS: {
          if("layout/fragment_oh_rewards_0".equals(tag)) {
            return new FragmentOhRewardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oh_rewards is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOHREWARDSAVAILABLE: {
          if("layout/fragment_oh_rewards_available_0".equals(tag)) {
            return new FragmentOhRewardsAvailableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oh_rewards_available is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOHREWARDSMYREWARDS: {
          if("layout/fragment_oh_rewards_my_rewards_0".equals(tag)) {
            return new FragmentOhRewardsMyRewardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oh_rewards_my_rewards is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTMYTRIPS: {
          if("layout/fragment_ot_my_trips_0".equals(tag)) {
            return new FragmentOtMyTripsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ot_my_trips is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTMYTRIPSDETAIL: {
          if("layout/fragment_ot_my_trips_detail_0".equals(tag)) {
            return new FragmentOtMyTripsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ot_my_trips_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTMYTRIPSFLIGHT: {
          if("layout/fragment_ot_my_trips_flight_0".equals(tag)) {
            return new FragmentOtMyTripsFlightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ot_my_trips_flight is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTPROFILE: {
          if("layout/fragment_ot_profile_0".equals(tag)) {
            return new FragmentOtProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ot_profile is invalid. Received: " + tag);
        }
        // For fragment_ot_tc, a view tagged layout/fragment_ot_tc_0 yields a
        // FragmentOtTcBindingImpl, while a view tagged layout/fragment_ot_profile_0 throws with
        // that tag in the message.
        case  LAYOUT_FRAGMENTOTTC: {
          if("layout/fragment_ot_tc_0".equals(tag)) {
            return new FragmentOtTcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ot_tc is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOHREWARDSAVAILABLE: {
          if("layout/list_item_oh_rewards_available_0".equals(tag)) {
            return new ListItemOhRewardsAvailableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_oh_rewards_available is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOHREWARDSDETAILEVOUCHERCODE: {
          if("layout/list_item_oh_rewards_detail_evoucher_code_0".equals(tag)) {
            return new ListItemOhRewardsDetailEvoucherCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_oh_rewards_detail_evoucher_code is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOHREWARDSMYREWARD: {
          if("layout/list_item_oh_rewards_my_reward_0".equals(tag)) {
            return new ListItemOhRewardsMyRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_oh_rewards_my_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOTMYTRIPFLIGHT: {
          if("layout/list_item_ot_mytrip_flight_0".equals(tag)) {
            return new ListItemOtMytripFlightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ot_mytrip_flight is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOTMYTRIPFLIGHTSTATUS: {
          if("layout/list_item_ot_mytrip_flight_status_0".equals(tag)) {
            return new ListItemOtMytripFlightStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ot_mytrip_flight_status is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOTMYTRIPTRAVELLERS: {
          if("layout/list_item_ot_mytrip_travellers_0".equals(tag)) {
            return new ListItemOtMytripTravellersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ot_mytrip_travellers is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOTPROFILE: {
          if("layout/list_item_ot_profile_0".equals(tag)) {
            return new ListItemOtProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ot_profile is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in INTERNAL_LAYOUT_ID_LOOKUP, since every private
    // number has a case that returns or throws; null tells the caller this mapper has no binding
    // for that layout.
    return null;
  }

  /**
   * Handles a binding over an array of root views, inspecting only the first one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout the first view must still carry a tag, otherwise a RuntimeException is
      // thrown just as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here has a case for several root views, so known and unknown ids alike end with
    // null once the tag check passes.
    return null;
  }

  /**
   * Reverse of the tag check: turns a root view tag string into its R.layout resource id, with 0
   * meaning unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered with 0 directly, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here builds its table on first use; for example
    // "layout/fragment_ot_tc_0" yields R.layout.fragment_ot_tc, while "layout/fragment_ot_tc_1"
    // has no entry.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer, which is mapped to 0 instead of being unboxed and
    // throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable id into its name using InnerBrLookup, whose ids mirror the BR class: 0 gives
   * "_all" and 1 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it does not hold, and that null is returned
    // unchanged, for example for id 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call with exactly one entry, a fresh instance of the library's base
   * adapters mapper, declared as this mapper's only dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built only the first time convertBrIdToString touches it, under
   * Java's class initialisation rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Ids and names must match BR._all and BR.viewModel; a new bindable property needs an entry
      // here as well as in BR.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId, built on first access; its keys are
   * the same tag strings getDataBinder compares against, so the two must be edited together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap keyed by exact tag text, so lookups are case sensitive and need the whole string,
     * suffix included.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Each tag here pairs with the layout whose switch case in getDataBinder expects the same
      // string, keeping getLayoutId and getDataBinder consistent across these 22 layouts.
      sKeys.put("layout/activity_oh_reward_detail_0", R.layout.activity_oh_reward_detail);
      sKeys.put("layout/activity_ot_my_trips_detail_0", R.layout.activity_ot_my_trips_detail);
      sKeys.put("layout/activity_ot_my_trips_flight_0", R.layout.activity_ot_my_trips_flight);
      sKeys.put("layout/activity_ot_travel_advisory_0", R.layout.activity_ot_travel_advisory);
      sKeys.put("layout/activity_privacy_protection_0", R.layout.activity_privacy_protection);
      sKeys.put("layout/celllayout_listview_mytrips_insured_header_0", R.layout.celllayout_listview_mytrips_insured_header);
      sKeys.put("layout/celllayout_listview_mytrips_insured_item_0", R.layout.celllayout_listview_mytrips_insured_item);
      sKeys.put("layout/fragment_oh_rewards_0", R.layout.fragment_oh_rewards);
      sKeys.put("layout/fragment_oh_rewards_available_0", R.layout.fragment_oh_rewards_available);
      sKeys.put("layout/fragment_oh_rewards_my_rewards_0", R.layout.fragment_oh_rewards_my_rewards);
      sKeys.put("layout/fragment_ot_my_trips_0", R.layout.fragment_ot_my_trips);
      sKeys.put("layout/fragment_ot_my_trips_detail_0", R.layout.fragment_ot_my_trips_detail);
      sKeys.put("layout/fragment_ot_my_trips_flight_0", R.layout.fragment_ot_my_trips_flight);
      sKeys.put("layout/fragment_ot_profile_0", R.layout.fragment_ot_profile);
      sKeys.put("layout/fragment_ot_tc_0", R.layout.fragment_ot_tc);
      sKeys.put("layout/list_item_oh_rewards_available_0", R.layout.list_item_oh_rewards_available);
      sKeys.put("layout/list_item_oh_rewards_detail_evoucher_code_0", R.layout.list_item_oh_rewards_detail_evoucher_code);
      sKeys.put("layout/list_item_oh_rewards_my_reward_0", R.layout.list_item_oh_rewards_my_reward);
      sKeys.put("layout/list_item_ot_mytrip_flight_0", R.layout.list_item_ot_mytrip_flight);
      sKeys.put("layout/list_item_ot_mytrip_flight_status_0", R.layout.list_item_ot_mytrip_flight_status);
      sKeys.put("layout/list_item_ot_mytrip_travellers_0", R.layout.list_item_ot_mytrip_travellers);
      sKeys.put("layout/list_item_ot_profile_0", R.layout.list_item_ot_profile);
    }
  }
}
