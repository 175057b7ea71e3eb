/*
 * Declares the backend's calls for Retrofit: each annotation gives the HTTP verb and a path
 * relative to the base URL, {name} segments are filled from @Path arguments, @Query arguments are
 * appended to the address and @Body objects become the request body. Each call returns a Maybe,
 * and with Retrofit's RxJava adapter nothing is sent until it is subscribed; for the
 * envelope-typed calls a non-2xx status arrives as retrofit2 HttpException, the type ApiException
 * reads its error body from, while downloadFile hands back the raw Response whatever the status.
 */
package bo.oei.xinka.lenguas.helpers.api;

import bo.oei.xinka.lenguas.models.LenguasResponse;
import bo.oei.xinka.lenguas.models.SuccessResponse;
import bo.oei.xinka.lenguas.models.auth.LoginData;
import bo.oei.xinka.lenguas.models.auth.Token;
import bo.oei.xinka.lenguas.models.auth.User;
import bo.oei.xinka.lenguas.models.auth.UserDeviceRequest;
import bo.oei.xinka.lenguas.models.auth.UserSelf;
import bo.oei.xinka.lenguas.models.club.Club;
import bo.oei.xinka.lenguas.models.club.ClubCreateRequest;
import bo.oei.xinka.lenguas.models.club.ClubIcon;
import bo.oei.xinka.lenguas.models.club.ClubMember;
import bo.oei.xinka.lenguas.models.club.ClubMemberVersion;
import bo.oei.xinka.lenguas.models.club.ClubRanking;
import bo.oei.xinka.lenguas.models.club.ClubRequest;
import bo.oei.xinka.lenguas.models.club.OrganizationRanking;
import bo.oei.xinka.lenguas.models.club.ResponseJoinedClub;
import bo.oei.xinka.lenguas.models.game.CardTintec;
import bo.oei.xinka.lenguas.models.game.EnrollRequest;
import bo.oei.xinka.lenguas.models.game.EnrollResponse;
import bo.oei.xinka.lenguas.models.game.LanguageScore;
import bo.oei.xinka.lenguas.models.game.Lesson;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.LessonScore;
import bo.oei.xinka.lenguas.models.game.Level;
import bo.oei.xinka.lenguas.models.game.PetScore;
import bo.oei.xinka.lenguas.models.game.ProgressRequest;
import bo.oei.xinka.lenguas.models.game.ProgressResponse;
import bo.oei.xinka.lenguas.models.game.RankingSelf;
import bo.oei.xinka.lenguas.models.game.ThemeLessonCount;
import bo.oei.xinka.lenguas.models.game.ThemeRestriction;
import bo.oei.xinka.lenguas.models.game.TokenInvitation;
import bo.oei.xinka.lenguas.models.game.Version;
import bo.oei.xinka.lenguas.models.game.Word;
import bo.oei.xinka.lenguas.models.game.WordMedia;
import bo.oei.xinka.lenguas.models.stats.UserLessonStats;
import bo.oei.xinka.lenguas.models.tournament.Round;
import bo.oei.xinka.lenguas.models.tournament.RoundKey;
import bo.oei.xinka.lenguas.models.tournament.RoundRequest;
import bo.oei.xinka.lenguas.models.tournament.RoundSaveRequest;
import bo.oei.xinka.lenguas.models.tournament.RoundSaveResponse;
import bo.oei.xinka.lenguas.models.tournament.ThemeTournament;
import bo.oei.xinka.lenguas.models.tournament.Tournament;
import bo.oei.xinka.lenguas.models.tournament.TournamentClubRanking;
import bo.oei.xinka.lenguas.models.tournament.TournamentEnrollRequest;
import bo.oei.xinka.lenguas.models.tournament.TournamentIndividualRanking;
import bo.oei.xinka.lenguas.models.tournament.TournamentOrganizationRanking;
import bo.oei.xinka.lenguas.models.tournament.TournamentParticipant;
import bo.oei.xinka.lenguas.models.tournament.UserCiRequest;

import java.util.List;

import io.reactivex.Maybe;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The REST backend's calls. Paths are relative to the base URL (see WebRepository); every answer
 * but downloadFile is a LenguasResponse envelope whose data WebRepository unwraps.
 */
public interface LenguasApi {

    // Auth
    @POST("auth/login")
    Maybe<LenguasResponse<Token>> login(@Body LoginData loginData);

    /**
     * Takes no arguments, so nothing declared here carries the token being renewed.
     */
    @POST("auth/refresh")
    Maybe<LenguasResponse<Token>> refreshToken();

    @GET("auth/self")
    Maybe<LenguasResponse<UserSelf>> getSelf();

    /**
     * The data is typed Object, so no typed result is offered, only success or an error.
     */
    @POST("auth/register")
    Maybe<LenguasResponse<Object>> register(@Body User user);

    /**
     * The data nests a SuccessResponse inside the envelope, so the outcome sits one level below
     * the envelope's data.
     */
    @POST("devices")
    Maybe<LenguasResponse<SuccessResponse<Object>>> registerDevice(@Body UserDeviceRequest request);

    // Versions (courses) and enrollment
    @GET("versions")
    Maybe<LenguasResponse<List<Version>>> getVersions();

    /**
     * Same element type as getVersions; only the path differs.
     */
    @GET("versions/history")
    Maybe<LenguasResponse<List<Version>>> getVersionHistory();

    /**
     * POST and PUT send the same EnrollRequest to the same path; POST answers with an
     * EnrollResponse, PUT only with a success wrapper.
     */
    @POST("enrollments")
    Maybe<LenguasResponse<EnrollResponse>> enroll(@Body EnrollRequest request);

    @PUT("enrollments")
    Maybe<LenguasResponse<SuccessResponse<Object>>> updateEnrollment(@Body EnrollRequest request);

    /**
     * The int fills {idVersion}, e.g. 12 gives versions/12/levels; the next four calls take the
     * version id the same way.
     */
    @GET("versions/{idVersion}/levels")
    Maybe<LenguasResponse<List<Level>>> getLevels(@Path("idVersion") int idVersion);

    /**
     * This list and the restriction below are the two inputs LessonHelper.buildThemeData merges by
     * theme id.
     */
    @GET("versions/{idVersion}/theme-lesson-counts")
    Maybe<LenguasResponse<List<ThemeLessonCount>>> getThemeLessonCounts(@Path("idVersion") int idVersion);

    @GET("versions/{idVersion}/theme-restriction")
    Maybe<LenguasResponse<ThemeRestriction>> getThemeRestriction(@Path("idVersion") int idVersion);

    @GET("versions/{idVersion}/pet-score")
    Maybe<LenguasResponse<PetScore>> getPetScore(@Path("idVersion") int idVersion);

    @GET("versions/{idVersion}/practice-cards")
    Maybe<LenguasResponse<List<LessonCard>>> getPracticeCards(@Path("idVersion") int idVersion);

    // Lessons
    @GET("themes/{idTheme}/lessons")
    Maybe<LenguasResponse<List<Lesson>>> getLessons(@Path("idTheme") int idTheme);

    /**
     * Scores come apart from the lessons of the same theme; LessonHelper.mergeLessonScores matches
     * the two by lesson id.
     */
    @GET("themes/{idTheme}/lesson-scores")
    Maybe<LenguasResponse<List<LessonScore>>> getLessonScores(@Path("idTheme") int idTheme);

    @GET("lessons/{idLesson}")
    Maybe<LenguasResponse<Lesson>> getLesson(@Path("idLesson") int idLesson);

    @GET("lessons/{idLesson}/cards")
    Maybe<LenguasResponse<List<LessonCard>>> getLessonCards(@Path("idLesson") int idLesson);

    @GET("scores/languages")
    Maybe<LenguasResponse<List<LanguageScore>>> getLanguageScores();

    // Dictionary
    @GET("words")
    Maybe<LenguasResponse<List<Word>>> findWord(@Query("word") String word);

    /**
     * idWord is a String here, and Retrofit percent-encodes path values, so a slash in it stays
     * inside the one segment.
     */
    @GET("words/{idWord}/media")
    Maybe<LenguasResponse<WordMedia>> getWordMedia(@Path("idWord") String idWord);

    /**
     * The word is sent as the query parameter word; Retrofit drops a null query value, so a null
     * word sends no parameter.
     */
    @GET("media")
    Maybe<LenguasResponse<List<WordMedia>>> findWordMedia(@Query("word") String word);

    /** A media file; the path is resolved against the base URL unless it is absolute. */
    @GET
    Maybe<Response<ResponseBody>> downloadFile(@Url String path);

    /**
     * Takes the word as a query parameter, the same way findWord does, so a null word is likewise
     * left out.
     */
    @GET("informative-cards")
    Maybe<LenguasResponse<CardTintec>> getCardTintec(@Query("word") String word);

    // Progress
    @POST("progress/lesson")
    Maybe<LenguasResponse<ProgressResponse>> saveLessonProgress(@Body ProgressRequest request);

    /**
     * Same request and response types as the lesson call; only the path differs, so lesson,
     * practice and review progress are told apart by path alone.
     */
    @POST("progress/practice")
    Maybe<LenguasResponse<ProgressResponse>> savePracticeProgress(@Body ProgressRequest request);

    @POST("progress/review")
    Maybe<LenguasResponse<ProgressResponse>> saveReviewProgress(@Body ProgressRequest request);

    /**
     * The version id fills the path and scope becomes a query parameter; a null scope is left out
     * of the address.
     */
    @GET("versions/{idVersion}/ranking")
    Maybe<LenguasResponse<RankingSelf>> getRankingSelf(@Path("idVersion") int idVersion, @Query("scope") String scope);

    // Tournaments
    @GET("tournaments")
    Maybe<LenguasResponse<List<Tournament>>> getTournaments(@Query("status") String status);

    /**
     * The int fills {id}; each tournament call below takes the tournament id the same way.
     */
    @GET("tournaments/{id}/themes")
    Maybe<LenguasResponse<List<ThemeTournament>>> getThemeTournaments(@Path("id") int idTournament);

    @GET("tournaments/{id}/participants")
    Maybe<LenguasResponse<List<TournamentParticipant>>> getTournamentParticipants(@Path("id") int idTournament);

    /**
     * Posts a UserCiRequest body; the answer holds only a success wrapper, not user data.
     */
    @POST("users/ci")
    Maybe<LenguasResponse<SuccessResponse<Object>>> verifyUserCi(@Body UserCiRequest request);

    /**
     * Enrolling answers with a list of rounds, the same type getTournamentRounds returns.
     */
    @POST("tournaments/enrollments")
    Maybe<LenguasResponse<List<Round>>> enrollTournament(@Body TournamentEnrollRequest request);

    @GET("tournaments/{id}/rounds")
    Maybe<LenguasResponse<List<Round>>> getTournamentRounds(@Path("id") int idTournament);

    @GET("rounds/{idRound}/key")
    Maybe<LenguasResponse<RoundKey>> getRoundKey(@Path("idRound") int idRound);

    @POST("rounds/{id}/cards")
    Maybe<LenguasResponse<List<LessonCard>>> getRoundCards(@Path("id") int id, @Body RoundRequest request);

    @POST("rounds/results")
    Maybe<LenguasResponse<RoundSaveResponse>> saveRound(@Body RoundSaveRequest request);

    /**
     * page is a primitive int, so it is always sent, e.g. page=2 for the third page if numbering
     * starts at 0.
     */
    @GET("tournaments/{id}/ranking/individual")
    Maybe<LenguasResponse<List<TournamentIndividualRanking>>> getIndividualRanking(@Path("id") int idTournament, @Query("page") int page);

    @GET("tournaments/{id}/ranking/clubs")
    Maybe<LenguasResponse<List<TournamentClubRanking>>> getTournamentClubRanking(@Path("id") int idTournament);

    /**
     * The data here is an array, not a List like the other two tournament rankings, so callers
     * read it as an array.
     */
    @GET("tournaments/{id}/ranking/organizations")
    Maybe<LenguasResponse<TournamentOrganizationRanking[]>> getTournamentOrganizationRanking(@Path("id") int idTournament);

    // Clubs
    @GET("clubs")
    Maybe<LenguasResponse<List<Club>>> getClubs();

    /**
     * Like register, the data is typed Object, so no typed result comes back.
     */
    @POST("clubs")
    Maybe<LenguasResponse<Object>> createClub(@Body ClubCreateRequest request);

    @POST("clubs/join")
    Maybe<LenguasResponse<ResponseJoinedClub>> joinClub(@Body ClubRequest request);

    @GET("clubs/icons")
    Maybe<LenguasResponse<List<ClubIcon>>> getClubIcons();

    @GET("clubs/{idClub}/members")
    Maybe<LenguasResponse<List<ClubMember>>> getClubMembers(@Path("idClub") int idClub);

    @GET("clubs/{idClub}/invitation")
    Maybe<LenguasResponse<TokenInvitation>> getTokenInvitation(@Path("idClub") int idClub);

    /**
     * Only the club id is sent, unlike removeClubMember, which also names the user in the path.
     */
    @DELETE("clubs/{idClub}/membership")
    Maybe<LenguasResponse<SuccessResponse<Object>>> leaveClub(@Path("idClub") int idClub);

    @DELETE("clubs/{idClub}/members/{idUser}")
    Maybe<LenguasResponse<SuccessResponse<Object>>> removeClubMember(@Path("idClub") int idClub, @Path("idUser") int idUser);

    /**
     * The version travels as a String query parameter named version; a null value is left out of
     * the address.
     */
    @GET("clubs/{idClub}/ranking")
    Maybe<LenguasResponse<RankingSelf>> getClubRankingSelf(@Path("idClub") int idClub, @Query("version") String idVersion);

    /**
     * Both ids fill the path in order; the call below takes the same ids and returns the same type
     * from a different path.
     */
    @GET("clubs/{idClub}/members/{idUser}/versions")
    Maybe<LenguasResponse<List<ClubMemberVersion>>> getClubMemberVersions(@Path("idClub") int idClub, @Path("idUser") int idUser);

    @GET("clubs/{idClub}/members/{idUser}/lesson-versions")
    Maybe<LenguasResponse<List<ClubMemberVersion>>> getClubMemberVersionList(@Path("idClub") int idClub, @Path("idUser") int idUser);

    /**
     * Three path ids, all required and filled in order; the answer's data is an array.
     */
    @GET("clubs/{idClub}/members/{idUser}/versions/{idVersion}/lessons")
    Maybe<LenguasResponse<UserLessonStats[]>> getUserLessonStats(@Path("idClub") int idClub, @Path("idUser") int idUser,
                                                                @Path("idVersion") int idVersion);

    /**
     * Takes no argument; the data is an array, as in getClubRankings below.
     */
    @GET("organizations/ranking")
    Maybe<LenguasResponse<OrganizationRanking[]>> getOrganizationRankings();

    /**
     * The int is the organization id and fills {id}.
     */
    @GET("organizations/{id}/clubs/ranking")
    Maybe<LenguasResponse<ClubRanking[]>> getClubRankings(@Path("id") int idOrganization);
}
