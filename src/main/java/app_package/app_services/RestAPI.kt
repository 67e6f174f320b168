/*
 * Declares the Retrofit service for the event backend: each method names an HTTP verb and a
 * relative path from NetworkConstant, and returns an RxJava Observable of the parsed response.
 * Retrofit generates the implementation and joins each path to the base address; the request runs
 * when the Observable is subscribed.
 */
package app_package.app_services

import app_package.models.BaseResponseModel
import app_package.models.request.CaptureInfoModel
import app_package.models.request.FavUnfavRequest
import app_package.models.response.DownloadsResponseModel
import app_package.models.response.ExhibitorResponseModel
import app_package.models.response.FavouritListResponseModel
import app_package.models.response.FloorPlansResponseModel
import app_package.models.response.HomeResponseData
import app_package.models.response.SchedulesResponseDataModel
import app_package.models.response.SpeakerDetailResponseModel
import app_package.models.response.SpeakersListModelNew
import app_package.models.response.SponsorListModel
import app_package.models.response.UpdateFavResponseModel

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface RestAPI{


    /**
     * The converter configured on Retrofit serializes the body object; the same model type serves
     * as both request and response.
     */
    @POST(NetworkConstant.API_LOGIN)
    fun loginRequest(@Body loginRequestModel: BaseResponseModel): Observable<BaseResponseModel>


    /**
     * A POST with no body parameter, so the request body is empty.
     */
    @POST(NetworkConstant.API_HOME_DATA)
    fun getHomeData(): Observable<HomeResponseData>


    @POST(NetworkConstant.API_CAPTURE_INFO)
    fun captureInfo(@Body captureInfoModel: CaptureInfoModel): Observable<HomeResponseData>

    /**
     * Each map entry is sent as one extra request header alongside the JSON body.
     */
    @POST(NetworkConstant.API_OTP_REQUEST)
    fun otpRequest(@HeaderMap hMap: HashMap<String, String>,@Body otpRequest: BaseResponseModel): Observable<BaseResponseModel>

    @POST(NetworkConstant.API_VERIFY_OTP_REQUEST)
    fun otpVerifyRequest(@HeaderMap hMap: HashMap<String, String>,@Body verifyOtpRequestModel: BaseResponseModel): Observable<BaseResponseModel>

    @POST(NetworkConstant.API_FAVOURITE)
    fun favUnfavRequest(@Body favUnfavRequestModel: FavUnfavRequest): Observable<UpdateFavResponseModel>

    /**
     * device_id becomes a query parameter, giving a request such as
     * api/favourite-listing?device_id=abc.
     */
    @GET(NetworkConstant.API_FAVOURITE_LISTING)
    fun getFavList(@Query("device_id") device_id: String): Observable<FavouritListResponseModel>

    @GET(NetworkConstant.API_GET_SPONSORS)
    fun getSponsors(): Observable<SponsorListModel>

    @GET(NetworkConstant.API_FLOOR_PLANS)
    fun getFloorPlans(): Observable<FloorPlansResponseModel>

    @GET(NetworkConstant.API_EXHIBITOR)
    fun getExhibitor(): Observable<ExhibitorResponseModel>

    /**
     * api/getspeakers/new serves the list, while the detail call below posts to api/getspeakers.
     */
    @GET(NetworkConstant.API_GET_SPEAKERS)
    fun getSpeakers(@Query("device_id") device_id: String): Observable<SpeakersListModelNew>

    /**
     * FormUrlEncoded is required for Field parameters; the body is sent with form encoding as
     * s_id=value&device_id=value.
     */
    @FormUrlEncoded
    @POST(NetworkConstant.API_GET_SPEAKER_DETAIL)
    fun getSpeakerDetail(@Field("s_id") sId: String,@Field("device_id")device_id:String): Observable<SpeakerDetailResponseModel>


    @GET(NetworkConstant.API_GET_SCHEDULES)
    fun getSchedules(@Query("device_id") device_id: String): Observable<SchedulesResponseDataModel>

    @GET(NetworkConstant.API_DOWNLOAD_LISTING)
    fun getDownloadList(): Observable<DownloadsResponseModel>

    fun search(searchKey: String) : Observable<BaseResponseModel>



}
