/*
 * Shows a searchable, expandable list of branches read from a local database, ordered by distance
 * from the user when a location is known and by name otherwise. onViewCreated opens the database,
 * gets the DAOs, asks for location permission, builds the adapter, and then loads and sorts once.
 * The permission outcome, arriving through the listener methods or onRequestPermissionsResult,
 * starts a location lookup or a plain sort, and each path ends in sortBranchesList. That method
 * rebuilds the shared branches list in place, hands it to the adapter and re-applies the current
 * search text.
 */
package com.mellatro.incomeapp.ia.branches.list

import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.IABaseFragment
import com.mellatro.incomeapp.ia.branches.model.Branch
import com.mellatro.incomeapp.local_storage.LocalBranch
import com.mellatro.incomeapp.local_storage.LocalBranchDao
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.util.LocationServiceUtil
import com.mellatro.incomeapp.util.PermissionUtil
import kotlinx.android.synthetic.main.fragment_ia_branches.view.*

class BranchesFragment : IABaseFragment(), PermissionUtil.LocationPermissionListener {

    companion object {

        const val TAG = "IncomeBranchesFragment"

        fun newInstance() = BranchesFragment()
    }

    // Both DAOs stay null until onViewCreated, and mobileConfigDao is force-unwrapped when the
    // adapter is built, so the database must supply it by then.
    private var branchDao: LocalBranchDao? = null
    private var mobileConfigDao: LocalMobileConfigDao? = null
    // Cleared and refilled in place by loadLocalBranches; this same instance is passed to the
    // adapter's constructor and to setBranchList.
    private var branches: ArrayList<Branch> = arrayListOf()
    // Null until a location lookup succeeds, and reset to null when it fails; it decides whether
    // sorting uses distance or name.
    private var currentLocation: Location? = null

    private lateinit var branchAdapter: BranchesExpandableListAdapter

    private val locationServiceUtil = LocationServiceUtil()
    private val permissionUtil = PermissionUtil(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ia_branches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBar(false, R.string.branches_branches_actionbar_title_text.getString(requireContext()))
        // Runs before the two getDatabase() lookups below, which obtain the DAOs.
        openDatabase()
        branchDao = getDatabase()?.localBranchDAO()
        mobileConfigDao = getDatabase()?.localMobileConfigsDAO()
        // The outcome comes back through locationPermissionGranted, locationPermissionFailed or
        // onRequestPermissionsResult, and each of these ends in a re-sort.
        permissionUtil.requestLocationPermission(this, null, requireContext())
        branchAdapter = BranchesExpandableListAdapter(
            requireContext(),
            requireView().branchesExpandableLV,
            branches,
            this,
            mobileConfigDao!!,
            iAFirebaseAnalyticsTracker
        )

        requireView().branchesExpandableLV.setAdapter(branchAdapter)
        // sortBranchesList calls loadLocalBranches again itself, so this first sort runs with
        // currentLocation still null and gives name order.
        loadLocalBranches()
        sortBranchesList()

        requireView().branchSearchInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                val charSequence = cs.toString()
                // Called on every text change, so the filter follows each keystroke.
                branchAdapter.filter(charSequence)
            }
            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int,
                                           arg3: Int) {
            }
            override fun afterTextChanged(arg0: Editable?) {

            }
        })
        // The search term is tracked only when focus is lost, giving one analytics event per
        // editing session instead of one per keystroke.
        requireView().branchSearchInput.onFocusChangeListener = View.OnFocusChangeListener { p0, p1 ->
            if (!p1) {
                //focus lost
                iAFirebaseAnalyticsTracker?.trackIABranchesSearch(requireView().branchSearchInput.text.toString())
            }
        }

        requireView().branchSearchInput.setOnKeyListener(object: View.OnKeyListener{
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                        }
                    }
                }
                // Returning false leaves the key event to the view's default handling.
                return false
            }
        })

    }

    override fun onResume() {
        super.onResume()
        iAFirebaseAnalyticsScreenTracker?.trackIABranchesScreen()
    }

    private fun loadLocalBranches(){
        // This is null only when branchDao is null, and in that case branches ends up empty.
        val localBranches = branchDao?.getBranches()
        branches.clear()
        if(localBranches != null) {
            for (branch in localBranches) {
                branches.add(mapToBranch(branch))
            }
        }
    }


    // Distance is not copied here; sortBranchesList fills it in when a location is known.
    private fun mapToBranch(localBranch: LocalBranch): Branch {
        return Branch().apply {
            name = localBranch.name
            postalcode = localBranch.postalCode
            address = localBranch.address
            latitude = localBranch.latitude
            longitude = localBranch.longitude
            note = localBranch.note
            operatingHours = localBranch.operatingHours
            peakHours = localBranch.peakHours
        }
    }

    private fun sortBranchesList() {
        loadLocalBranches()
        // An empty list skips sorting, but the adapter is still refreshed below.
        if (branches.size > 0) {
            if (currentLocation != null) {
                for (branch in branches) {
                    val currentLatitude = currentLocation?.latitude
                    val currentLongitude = currentLocation?.longitude
                    // Stored in kilometres, so a branch 2500 m away gets a distance of 2.5.
                    branch.distance = getDistance(currentLatitude, currentLongitude, branch.latitude, branch.longitude)
                }

                if (branches.size > 1) {
                    // sortBy is stable and ascending, so branches at equal distance keep their
                    // database order.
                    branches.sortBy { it.distance }
                }
            } else {

                if (branches.size > 1) {
                    branches.sortBy { it.name }
                }
            }
        }
        branchAdapter.setBranchList(branches)
        branchAdapter.notifyDataSetChanged()
        // Re-applies the typed search so a re-sort does not drop the user's filter; view can be
        // null if a location callback arrives after the view is gone.
        view?.let { branchAdapter.filter(it.branchSearchInput.text.toString()) }
    }

    private fun getDistance(currentLat: Double?, currentLon: Double?, targetLat: Double, targetLon: Double): Float {
        val locationA = Location("point A")
        if (currentLat != null) {
            locationA.latitude = currentLat
        }
        if (currentLon != null) {
            locationA.longitude = currentLon
        }


        val locationB = Location("point B")
        locationB.latitude = targetLat
        locationB.longitude = targetLon

        // distanceTo returns metres along the WGS84 ellipsoid.
        val distance = locationA.distanceTo(locationB)

        // metres to kilometres
        return distance / 1000
    }

    // Both callbacks re-sort: success sorts by distance, and failure clears the location so the
    // list falls back to name order.
    private fun getUserLocationAndSortTheList() {
        locationServiceUtil.getUserLocation(requireContext(), { location ->
            currentLocation = location
            sortBranchesList()
        }, {
            currentLocation = null
            sortBranchesList()
        })
    }

    override fun locationPermissionGranted() {
        getUserLocationAndSortTheList()
    }

    override fun locationPermissionFailed() {
        sortBranchesList()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Each entry in grantResults triggers its own callback, so a request covering several
        // permissions would sort once per result.
        if (requestCode == permissionUtil.REQUEST_LOCATION) {

            for (result in grantResults) {
                when (result) {
                    PackageManager.PERMISSION_GRANTED -> {
                        locationPermissionGranted()
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        locationPermissionFailed()
                    }
                }
            }
        }
    }
}
