package com.samsung.android.watch.worldclock.model

/**
 * 검색 결과인 searchCityList 와, 검색할 때 사용한 검색어인 searchText 를 함께 가지는 데이터 클래스
 * */

data class SearchCityListItem(
    val searchCityList: ArrayList<CityItem>,
    val searchText: String)
