/*
 * Lets the user pick a nearby place on a map and returns it to the calling activity as result
 * extras. onCreate builds the list and title bar and, once location permission is granted, asks
 * for a single location fix. That fix stores the search center, attaches the map on the main
 * thread and starts the first nearby-place search. Each later camera move resets the paging state
 * and searches around the new center, while scrolling to the footer loads the next page.
 * PoiSearchParam holds the state shared by the list, the camera callback and every
 * PoiSearchAsyncTask, and currentSearchTask is the latest search, which is cancelled when a newer
 * one replaces it.
 */
package com.alipay.mobile.h5plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterMapView;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.apmap.model.AdapterMyLocationStyle;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mpaasadapter.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class H5ChooseLocationActivity extends BaseFragmentActivity implements AdapterAMap.OnAdapterCameraChangeListener {

    private static final String TAG = "H5ChooseLocation";

    /**
     * Stored in each row's tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder{
        TextView title;
        TextView snippet;
    }

    /**
     * Holds the search center plus the paging and selection state. reset() goes back to page 1
     * with an empty list but leaves the coordinates untouched, so callers set the new center
     * themselves.
     */
    private static class PoiSearchParam{

        private double longitude;
        private double latitude;

        /**
         * Index into poiItems that the select button returns. The default of 0 picks the first
         * result when the user has tapped nothing.
         */
        private int selectionPosition;
        /**
         * Starts true so the scroll listener cannot start a page load before the first search
         * finishes. Only a non-null, non-cancelled result clears it in onPostExecute, so a failed
         * search leaves it true and no scroll load follows.
         */
        private boolean isLoadingData;
        /**
         * One-based number of the page the next search asks for.
         */
        private int nextSearchPageNo;
        private int totalPageCount;
        private List<PoiItem> poiItems;

        private  PoiSearchParam(){
            selectionPosition = 0;
            isLoadingData = true;
            nextSearchPageNo = 1;
            totalPageCount = 0;
            poiItems = new ArrayList<>();
        }

        private void reset(){
            selectionPosition = 0;
            isLoadingData = true;
            nextSearchPageNo = 1;
            totalPageCount = 0;
            poiItems.clear();
        }
    }

    private PoiSearchParam poiSearchParam = new PoiSearchParam();

    /**
     * Counts camera-change callbacks that onCameraChangeFinish ignores; it is never reset.
     */
    private int skipCameraChangeCount = 0;

    private AdapterMapView mapView;
    private AdapterMarker marker;

    private View footerView;

    /**
     * The latest search task. onCameraChangeFinish and onDestroy cancel it, and the scroll
     * listener only replaces it once it has finished.
     */
    private AsyncTask<Void, Void, PoiResult> currentSearchTask;

    private AMapLocationClient locationClient;

    private ListView listView;
    /**
     * Row count is the number of loaded places; the footer row is added separately and is not
     * counted here.
     */
    private BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return poiSearchParam.poiItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(H5ChooseLocationActivity.this).inflate(R.layout.item_poi, null);
                TextView titleTV = ((TextView) convertView.findViewById(R.id.title));
                TextView snippetTV = ((TextView) convertView.findViewById(R.id.snippet));

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = titleTV;
                viewHolder.snippet = snippetTV;

                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            PoiItem poiItem = poiSearchParam.poiItems.get(position);
            viewHolder.title.setText(poiItem.getTitle());
            viewHolder.snippet.setText(poiItem.getSnippet());
            // Re-checks the selected row whenever it is drawn, so the highlight survives a reload
            // of the list.
            if(position == poiSearchParam.selectionPosition){
                listView.setItemChecked(position, true);
            }
            return convertView;
        }
    };

    @Override
    public void onCameraChangeFinish(final AdapterCameraPosition cameraPosition) {
        // The first two callbacks only raise the counter: 0 becomes 1, then 1 becomes 2, and the
        // third call onward moves the marker and searches again.
        if(skipCameraChangeCount<2){
            skipCameraChangeCount++;
            return;
        }
        H5Log.e(TAG, "onCameraChangeFinish "+cameraPosition.target);

        marker.setPosition(cameraPosition.target);

        poiSearchParam.longitude = cameraPosition.target.getLongitude();
        poiSearchParam.latitude = cameraPosition.target.getLatitude();
        // Reset and notify first so the old results disappear before the new search returns.
        poiSearchParam.reset();
        listAdapter.notifyDataSetChanged();
        // Cancelling the older task matters because onPostExecute appends to the shared list; a
        // cancelled task's result is dropped there.
        if(currentSearchTask != null){
            currentSearchTask.cancel(true);
        }
        currentSearchTask = new PoiSearchAsyncTask(this);
        currentSearchTask.execute();
        // The footer may have been removed when the last page of the previous center was reached,
        // so it is re-added for the new paging run.
        if(listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }
    }

    @Override
    public void onCameraChange(AdapterCameraPosition adapterCameraPosition) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooselocation);
        // Inflated once and reused; it is added and removed as paging runs out or restarts.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_footer, null);

        listView = (ListView) findViewById(R.id.pois);
        listView.setAdapter(listAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setItemChecked(position, true);
                H5ChooseLocationActivity.this.poiSearchParam.selectionPosition = position;
                PoiItem poiItem = H5ChooseLocationActivity.this.poiSearchParam.poiItems.get(position);
                // marker stays null until addMap has run, so a tap before the map exists only
                // changes the selection.
                if(poiItem!=null && marker!=null){
                    marker.setPosition(new AdapterLatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude()));
                }
            }
        });
        // Added before any data arrives so the list shows the loading row straight away.
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // The footer sits at index poiItems.size(), so this matches when the footer is the
                // last visible row. For example, with 10 places loaded the footer is at 10. A load
                // also needs no search in progress and no unfinished task.
                if(!H5ChooseLocationActivity.this.poiSearchParam.isLoadingData
                        && absListView.getLastVisiblePosition()==H5ChooseLocationActivity.this.poiSearchParam.poiItems.size()
                        && (currentSearchTask==null || currentSearchTask.getStatus()== AsyncTask.Status.FINISHED)){
                    currentSearchTask = new PoiSearchAsyncTask(H5ChooseLocationActivity.this);
                    currentSearchTask.execute();
                }
            }
        });

        // Created here so the lifecycle calls can forward to it, but it is only added to the
        // layout in addMap after a location fix.
        mapView = new AdapterMapView(this);
        mapView.onCreate(savedInstanceState);
        if(LocationUtil.checkPermissions(this)) {
            requestLocationAndLaunchMap();
        } else {
            LocationUtil.requestPermissions(this);
        }

        AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightButtonText("选择");
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiItem poiItem = null;
                // With no results loaded, poiItem stays null and the caller gets success false.
                if(!poiSearchParam.poiItems.isEmpty()){
                    poiItem = poiSearchParam.poiItems.get(poiSearchParam.selectionPosition);
                }
                Intent intent;
                if(poiItem != null) {
                    intent = new Intent();
                    intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude());
                    intent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude());
                    intent.putExtra("address", poiItem.getSnippet());
                    intent.putExtra("name", poiItem.getTitle());
                    intent.putExtra("poiId", poiItem.getPoiId());

                    intent.putExtra("success", true);
                    // Both branches return RESULT_OK, so the caller tells success from failure by
                    // the success extra.
                    setResult(Activity.RESULT_OK, intent);
                }else {
                    intent = new Intent();
                    intent.putExtra("success", false);
                    setResult(Activity.RESULT_OK, intent);
                }
                H5ChooseLocationActivity.this.finish();
            }
        });
    }

    private void requestLocationAndLaunchMap() {
        AMapLocationClient client = new AMapLocationClient(this);
        locationClient = client;
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for one fix only, so the listener below runs once per request.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // On failure nothing else happens: no map is added and no search starts.
                if(location == null || location.getErrorCode() != 0){
                    H5Log.w(TAG, "location failed");
                    return;
                }
                poiSearchParam.longitude = location.getLongitude();
                poiSearchParam.latitude = location.getLatitude();
                // Moved to the main thread because addMap adds views and the task must be executed
                // from there.
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // add map to container
                        addMap();
                        currentSearchTask = new PoiSearchAsyncTask(H5ChooseLocationActivity.this);
                        currentSearchTask.execute();
                    }
                });
            }
        });
        client.startLocation();
    }

    private void addMap(){
        try {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.map_container);
            // -1 for both sizes is MATCH_PARENT, so the map fills its container.
            frameLayout.addView(mapView, new ViewGroup.LayoutParams(-1,-1));

            AdapterMyLocationStyle myLocationStyle = new AdapterMyLocationStyle();
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            AdapterAMap amap = mapView.getMap();
            amap.setMyLocationStyle(myLocationStyle);
            amap.setMyLocationEnabled(true);
            amap.getUiSettings().setZoomControlsEnabled(false);

            double latitude = poiSearchParam.latitude;
            double longitude = poiSearchParam.longitude;
            amap.moveCamera(AdapterCameraUpdateFactory.newCameraPosition(new AdapterCameraPosition(new AdapterLatLng(latitude, longitude), 17, 0, 0)));
            // Registered after moveCamera; the first two callbacks it delivers are skipped by
            // onCameraChangeFinish.
            amap.setOnCameraChangeListener(this);
            marker = amap.addMarker(new AdapterMarkerOptions()
                    .position(new AdapterLatLng(latitude, longitude))
                    .icon(AdapterBitmapDescriptorFactory
                            .fromResource(R.drawable.marker)));

        } catch (Throwable e) {
            // Any failure while setting up the map is only logged; the activity stays open with
            // the list but no map.
            H5Log.e(TAG, "open H5MapActivity fail", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending search from posting results to a destroyed activity.
        if(currentSearchTask != null){
            currentSearchTask.cancel(true);
        }
        if(locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if(mapView != null) {
            mapView.onDestroy();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled; if permission is still missing the activity closes
        // without setting a result.
        if(requestCode==0){
            if(LocationUtil.checkPermissions(this)) {
                requestLocationAndLaunchMap();
            } else {
                finish();
            }
        }
    }

    private class PoiSearchAsyncTask extends AsyncTask<Void, Void, PoiResult> {

        private Context context;
        PoiSearchAsyncTask(Context c){
            context = c;
        }
        @Override
        protected PoiResult doInBackground(Void[] objects) {

            // A task cancelled before it started skips the network search.
            if(isCancelled()) return null;

            H5ChooseLocationActivity.PoiSearchParam param = H5ChooseLocationActivity.this.poiSearchParam;

            param.isLoadingData = true;

            // Empty keyword, type and city, so the results are limited only by the circular bound
            // set below.
            PoiSearch.Query query = new PoiSearch.Query("","","");
            query.setPageNum(param.nextSearchPageNo);
            // Ten places per page; totalPageCount from the result decides when paging stops.
            query.setPageSize(10);
            PoiSearch poiSearch = new PoiSearch(context, query);
            // release the activity reference once the search is set up
            context = null;

            // Searches within 200 metres of the current center.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(param.latitude, param.longitude), 200));

            PoiResult result;
            // A search error becomes a null result, which onPostExecute ignores.
            try {
                result = poiSearch.searchPOI();
            } catch (AMapException e) {
                H5Log.w(TAG, "searchPOI exception", e);
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(PoiResult poiResult) {
            super.onPostExecute(poiResult);
            // Dropping cancelled results keeps an older center's places out of the list after a
            // camera move.
            if(isCancelled() || poiResult == null) return;
            H5ChooseLocationActivity.PoiSearchParam param = H5ChooseLocationActivity.this.poiSearchParam;
            param.totalPageCount = poiResult.getPageCount();
            // Pages are appended, so the list grows page by page until the next reset.
            param.poiItems.addAll(poiResult.getPois());
            param.nextSearchPageNo++;
            // nextSearchPageNo has already been advanced here. For example, after page 2 of a
            // 2-page result it is 3, and 3 > 2 removes the footer, which stops further scroll
            // loads.
            if(param.nextSearchPageNo>param.totalPageCount){
                listView.removeFooterView(footerView);
            }
            listAdapter.notifyDataSetChanged();

            // Cleared last, after the list is updated, so the scroll listener can start the next
            // page only once this one is shown.
            param.isLoadingData = false;
        }
    }
}
