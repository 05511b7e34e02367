// Stand-in for AMap search 7.9.0's PoiSearch (served, but it searches AMap's cloud with a key, so here searchPOI only fails): searches a small list of campus places for those inside the bound's circle, nearest first, a page at a time (pages count from 1).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** id, 名称, 地址, 纬度, 经度 */
    private static final Object[][] PLACES = {
            {"P001", "校门", "学院路88号", 30.27900, 120.12000},
            {"P002", "行政楼", "学院路88号南区", 30.27960, 120.12050},
            {"P003", "图书馆", "学院路88号中区", 30.28000, 120.12000},
            {"P004", "第一教学楼", "学院路88号中区", 30.28050, 120.11920},
            {"P005", "第二教学楼", "学院路88号中区", 30.28080, 120.12060},
            {"P006", "实训中心", "学院路88号东区", 30.27980, 120.12140},
            {"P007", "学生食堂", "学院路88号北区", 30.28120, 120.11980},
            {"P008", "体育馆", "学院路88号北区", 30.28150, 120.12100},
            {"P009", "学生宿舍1号楼", "学院路88号生活区", 30.28420, 120.12030},
            {"P010", "学生宿舍2号楼", "学院路88号生活区", 30.28450, 120.12120},
            {"P011", "校医院", "学院路90号", 30.28300, 120.12400},
    };

    public static class Query {
        private int pageNum = 1;
        private int pageSize = 20;

        // 关键字、类型和城市：这份地点表不按它们筛选
        public Query(String query, String ctgr, String city) {
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Unlike the real search, which queries AMap's web service and throws AMapException on network
     * or key errors, this never throws; with no bound set, every place is kept with its distance
     * unset, so the stable sort leaves table order.
     */
    public PoiResult searchPOI() throws AMapException {
        List<PoiItem> found = new ArrayList<>();
        for (Object[] p : PLACES) {
            PoiItem item = new PoiItem((String) p[0], new LatLonPoint((Double) p[3], (Double) p[4]), (String) p[1], (String) p[2]);
            if (bound != null) {
                int distance = (int) Math.round(distance(bound.center, item.getLatLonPoint()));
                if (distance > bound.radiusInMeters) continue;
                item.setDistance(distance);
            }
            found.add(item);
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        int from = Math.min((query.pageNum - 1) * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return PoiResult.createPagedResult(query, bound, null, null, query.pageSize, found.size(), new ArrayList<>(found.subList(from, to)));
    }

    /** 两点间的地面距离(米) */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
