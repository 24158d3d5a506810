/*
 * Declares the backend HTTP endpoints as Retrofit calls. ApiUtils.getApiInterface turns this
 * interface into a working proxy, and each method returns a Call that sends nothing until the
 * caller executes or enqueues it. Every endpoint uses POST with a relative path, which is resolved
 * against the base address given in ApiUtils. Apart from the two login variants and
 * forgotPasswordAPI, every method sends the value passed as api_header_preference in a header
 * named token. Bodies are model objects converted by the client's converter, while the multipart
 * methods send named RequestBody parts plus optional file parts.
 */
package com.garmerel.speakandgrow.network;

import com.garmerel.speakandgrow.models.ArticlesApiViewModel;
import com.garmerel.speakandgrow.models.ArticlesListModel;
import com.garmerel.speakandgrow.models.BooksApiViewModel;
import com.garmerel.speakandgrow.models.BooksReportModel;
import com.garmerel.speakandgrow.models.ChangePasswordModel;
import com.garmerel.speakandgrow.models.CourseDetailModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionContentViewModel;
import com.garmerel.speakandgrow.models.CourseListModel;
import com.garmerel.speakandgrow.models.EnunciationInsertModel;
import com.garmerel.speakandgrow.models.EnunciationReportModel;
import com.garmerel.speakandgrow.models.EnunciationTopicsModel;
import com.garmerel.speakandgrow.models.FAQListModel;
import com.garmerel.speakandgrow.models.ForgotPasswordModel;
import com.garmerel.speakandgrow.models.LoginRequestModel;
import com.garmerel.speakandgrow.models.LoginResponseModel;
import com.garmerel.speakandgrow.models.LogoutModel;
import com.garmerel.speakandgrow.models.MyCourseListModel;
import com.garmerel.speakandgrow.models.QuickNotesDeleteImageModel;
import com.garmerel.speakandgrow.models.QuickNotesDeleteModel;
import com.garmerel.speakandgrow.models.QuickNotesInsertModel;
import com.garmerel.speakandgrow.models.QuickNotesReportModel;
import com.garmerel.speakandgrow.models.QuickNotesUpdateModel;
import com.garmerel.speakandgrow.models.QuizListModel;
import com.garmerel.speakandgrow.models.QuizQuestionInsertModel;
import com.garmerel.speakandgrow.models.QuizQuestionListModel;
import com.garmerel.speakandgrow.models.RegistrationRequestModel;
import com.garmerel.speakandgrow.models.SpeakUpInsertModel;
import com.garmerel.speakandgrow.models.SpeakUpLogCountModel;
import com.garmerel.speakandgrow.models.SpeakUpReportModel;
import com.garmerel.speakandgrow.models.SpeakUpTopicsListModel;
import com.garmerel.speakandgrow.models.StageTimeDeleteModel;
import com.garmerel.speakandgrow.models.StageTimeInsertModel;
import com.garmerel.speakandgrow.models.StageTimeReportModel;
import com.garmerel.speakandgrow.models.StageTimeTotalModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Both loginAPI overloads post to users/login and expect a LoginResponseModel; the
     * compile-time type of the argument picks the overload, and with it which model is serialized
     * as the body.
     */
    @POST("users/login")
    Call<LoginResponseModel> loginAPI(@Body LoginRequestModel loginRequestModel);

    @POST("users/login")
    Call<LoginResponseModel> loginAPI(@Body RegistrationRequestModel registrationRequestModel);

    /**
     * The same ChangePasswordModel class is serialized as the body and deserialized from the
     * reply, so it has to hold both the fields sent and the fields read back.
     */
    @POST("users/change_password")
    Call<ChangePasswordModel> changePasswordAPI(@Header("token") String api_header_preference,@Body ChangePasswordModel changePasswordModel);

    /**
     * Logout carries no body, only the token header.
     */
    @POST("users/logout")
    Call<LogoutModel> logOutAPI(@Header("token") String api_header_preference);

    /**
     * This call has no token header, and ForgotPasswordModel serves as both the body and the reply
     * type.
     */
    @POST("users/forgetPassword")
    Call<ForgotPasswordModel> forgotPasswordAPI(@Body ForgotPasswordModel forgotPasswordModel);

    /**
     * The quiz list needs only the token header, while question lookup and answer submission below
     * each send a model of their own reply type as the body.
     */
    @POST("quiz/getQuiz")
    Call<QuizListModel> quizListAPI(@Header("token") String api_header_preference);

    @POST("quiz/getQuizQuestions")
    Call<QuizQuestionListModel> quizQuestionListAPI(@Header("token") String api_header_preference,@Body QuizQuestionListModel quizQuestionListModel);

    @POST("quiz/setQuizAnswers")
    Call<QuizQuestionInsertModel> quizQuestionAnswerSubmitAPI(@Header("token") String api_header_preference,@Body QuizQuestionInsertModel quizQuestionInsertModel);

    /**
     * The topic list has no body; the two getSpeakupReport overloads below differ only in whether
     * a SpeakUpReportModel body goes with the token.
     */
    @POST("speakup/getSpeakUpTopic")
    Call<SpeakUpTopicsListModel> listSpeakUpTopicsReport(@Header("token") String api_header_preference);

    @POST("speakup/getSpeakupReport")
    Call<SpeakUpReportModel> listSpeakUpReport(@Header("token") String api_header_preference);

    @POST("speakup/getSpeakupReport")
    Call<SpeakUpReportModel> listSpeakUpReport(@Header("token") String api_header_preference,@Body SpeakUpReportModel SpeakUpReportModel);

    /**
     * The log count and insert calls follow the same pattern: the token header, plus for insert a
     * SpeakUpInsertModel that is both sent and returned.
     */
    @POST("speakup/speakupLogCount")
    Call<SpeakUpLogCountModel> getSpeakUpLogCount(@Header("token") String api_header_preference);

    @POST("speakup/setSpeakup")
    Call<SpeakUpInsertModel> getSpeakUpInsertData(@Header("token") String api_header_preference, @Body SpeakUpInsertModel SpeakUpInsertModel);

    /**
     * Enunciation mirrors the SpeakUp calls: a script list with no body, a report path with and
     * without a body, and an insert whose body and reply share one class.
     */
    @POST("enunciation/getScript")
    Call<EnunciationTopicsModel> listEnunciationTopicsList(@Header("token") String api_header_preference);

    @POST("enunciation/getEnunciation")
    Call<EnunciationReportModel> listEnunciationReport(@Header("token") String api_header_preference);

    @POST("enunciation/getEnunciation")
    Call<EnunciationReportModel> listEnunciationReport(@Header("token") String api_header_preference,@Body EnunciationReportModel EnunciationReportModel);

    @POST("enunciation/insert")
    Call<EnunciationInsertModel> getEnunciationInsertData(@Header("token") String api_header_preference, @Body EnunciationInsertModel EnunciationInsertModel);

    @Multipart
    @POST("stagetime/insert")
    Call<StageTimeInsertModel> insertStageTime(
            @Header("token") String api_header_preference,
            @Part("event_name") RequestBody eventName,
            @Part("stage_date") RequestBody stageDate,
            @Part("duration") RequestBody duration,
            @Part("audience_size") RequestBody audienceSize,
            @Part("stage_type") RequestBody stageTimeType
    );

    @Multipart
    @POST("stagetime/insert")
    Call<StageTimeInsertModel> insertStageTime(
            @Header("token") String api_header_preference,
            @Part("event_name") RequestBody eventName,
            @Part("stage_date") RequestBody stageDate,
            @Part("duration") RequestBody duration,
            @Part("audience_size") RequestBody audienceSize,
            @Part("stage_type") RequestBody stageTimeType,
            @Part MultipartBody.Part[] file
    );

    /**
     * The StageTime report has overloads with and without a body on one path, like the other
     * report endpoints.
     */
    @POST("stagetime/getStageTime")
    Call<StageTimeReportModel> reportStageTime(@Header("token") String api_header_preference);

    @POST("stagetime/getStageTime")
    Call<StageTimeReportModel> reportStageTime(@Header("token") String api_header_preference, @Body StageTimeReportModel StageTimeReportModel);

    /**
     * Deletion sends a StageTimeDeleteModel and reads the reply into the same class.
     */
    @POST("stagetime/delete")
    Call<StageTimeDeleteModel> deleteStageTime(@Header("token") String api_header_preference, @Body StageTimeDeleteModel StageTimeDeleteModel);


    /**
     * Totals take no body; the reply is a StageTimeTotalModel.
     */
    @POST("stagetime/getStageTimeTotal")
    Call<StageTimeTotalModel> totalStageTime(@Header("token") String api_header_preference);


    @Multipart
    @POST("quicknotes/insert")
    Call<QuickNotesInsertModel> insertQuickNotes(  @Header("token") String api_header_preference,
                                                   @Part("note_file_name") RequestBody quickNotesFolderName,
                                                   @Part("notes") RequestBody data
    );

    /**
     * Adds unnamed file parts after the two text parts, in the same way as the StageTime upload.
     */
    @Multipart
    @POST("quicknotes/insert")
    Call<QuickNotesInsertModel> insertQuickNotes(  @Header("token") String api_header_preference,
                                                   @Part("note_file_name") RequestBody quickNotesFolderName,
                                                   @Part("notes") RequestBody data,
                                                   @Part MultipartBody.Part[] file
    );

    /**
     * Update sends the insert parts plus quick_note_id to a separate path; the overload that
     * carries files below appends attachments in the same way.
     */
    @Multipart
    @POST("quicknotes/update")
    Call<QuickNotesUpdateModel> updateQuickNotes(@Header("token") String api_header_preference,
                                                 @Part("note_file_name") RequestBody quickNotesFolderName,
                                                 @Part("notes") RequestBody data,
                                                 @Part("quick_note_id") RequestBody quickNoteId
    );

    @Multipart
    @POST("quicknotes/update")
    Call<QuickNotesUpdateModel> updateQuickNotes(@Header("token") String api_header_preference,
                                                 @Part("note_file_name") RequestBody quickNotesFolderName,
                                                 @Part("notes") RequestBody data,
                                                 @Part("quick_note_id") RequestBody quickNoteId,
                                                 @Part MultipartBody.Part[] file
    );


    /**
     * Quick-note report, delete and image delete all pass the token header; delete and image
     * delete each send and receive the same model class.
     */
    @POST("quicknotes/getQuickNotes")
    Call<QuickNotesReportModel> reportQuickNotes(@Header("token") String api_header_preference);

    @POST("quicknotes/getQuickNotes")
    Call<QuickNotesReportModel> reportQuickNotes(@Header("token") String api_header_preference, @Body QuickNotesReportModel QuickNotesReportModel);

    @POST("quicknotes/delete")
    Call<QuickNotesDeleteModel> deleteQuickNotes(@Header("token") String api_header_preference, @Body QuickNotesDeleteModel QuickNotesDeleteModel);

    @POST("quicknotes/delete_image")
    Call<QuickNotesDeleteImageModel> deleteImageQuickNotes(@Header("token") String api_header_preference, @Body QuickNotesDeleteImageModel QuickNotesDeleteImageModel);


    /**
     * The course list and my-course list have no body; course details and contentViewEntry post a
     * model of their reply type.
     */
    @POST("course/getCourseList")
    Call<CourseListModel> listCourse(@Header("token") String api_header_preference);

    @POST("course/getCourseDetails")
    Call<CourseDetailModel> detailCourse(@Header("token") String api_header_preference, @Body CourseDetailModel CourseDetailModel);

    @POST("course/myCourse")
    Call<MyCourseListModel> listMyCourse(@Header("token") String api_header_preference);

    @POST("course/contentViewEntry")
    Call<CourseDetailSectionContentViewModel> videoCountCourse(@Header("token") String api_header_preference, @Body CourseDetailSectionContentViewModel CourseDetailSectionContentViewModel);


    /**
     * Books offers a list with no body and a view entry whose body and reply share
     * BooksApiViewModel.
     */
    @POST("book/getBooks")
    Call<BooksReportModel> reportBooks(@Header("token") String api_header_preference);

    @POST("book/bookView")
    Call<BooksApiViewModel> viewBooks(@Header("token") String api_header_preference, @Body BooksApiViewModel BooksApiViewModel);


    /**
     * Articles follow the books pattern, using ArticlesListModel and ArticlesApiViewModel.
     */
    @POST("article/getArticle")
    Call<ArticlesListModel> reportArticles(@Header("token") String api_header_preference);

    @POST("article/articleViewEntry")
    Call<ArticlesApiViewModel> viewArticles(@Header("token") String api_header_preference, @Body ArticlesApiViewModel ArticlesApiViewModel);


    /**
     * The FAQ list needs only the token header.
     */
    @POST("users/getFaq")
    Call<FAQListModel> getFAQList(@Header("token") String api_header_preference);


}
