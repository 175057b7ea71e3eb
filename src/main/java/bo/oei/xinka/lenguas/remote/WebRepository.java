package bo.oei.xinka.lenguas.remote;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import bo.oei.xinka.lenguas.exceptions.ApiException;
import bo.oei.xinka.lenguas.exceptions.AuthException;
import bo.oei.xinka.lenguas.exceptions.CredentialException;
import bo.oei.xinka.lenguas.exceptions.RoundException;
import bo.oei.xinka.lenguas.exceptions.TournamentEnrollException;
import bo.oei.xinka.lenguas.helpers.LessonHelper;
import bo.oei.xinka.lenguas.helpers.api.LenguasApi;
import bo.oei.xinka.lenguas.models.ApiErrorData;
import bo.oei.xinka.lenguas.models.ApiErrorResponse;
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

import io.reactivex.f_2;
import io.reactivex.h;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ad;
import okhttp3.u;
import okhttp3.x;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.g;
import retrofit2.l;
import retrofit2.m;

/**
 * Data repository for all remote calls
 */
public class WebRepository {


    private final com.google.gson.e gson;
    private final SharedPreferences prefs;
    /**
     * Not final: initApi replaces it whenever the token changes. The retry lambdas below read this
     * field when they run, so they pick up the replacement.
     */
    private LenguasApi api;
    private LenguasApi mediaApi;

    /**
     * mediaApi is used as given. It is not built with this class's client and so does not get a
     * token saved later.
     */
    public WebRepository(com.google.gson.e gson, SharedPreferences prefs,
                         LenguasApi mediaApi) {
        this.gson = gson;
        this.prefs = prefs;
        this.mediaApi = mediaApi;

        initApi();
    }

    /**
     * Called from the constructor and again after every saveToken. Only api is rebuilt here;
     * mediaApi keeps whatever client it was created with.
     */
    private void initApi() {
        m retrofit = createRetrofit(buildClient());

        api = retrofit.a(LenguasApi.class);
    }

    /**
     * Creates an instance of okhttp with default client properties such as interceptors
     * and timeout
     *
     * @return a new Client instance
     */
    private x buildClient() {
        // The token is read once, when the client is built, and the header below keeps that value
        // for the client's whole life. A token saved later only reaches requests after initApi
        // builds a new client.
        String token = prefs.getString("token_key", "");

        x.a_2 httpClient = new x.a_2();

        // Attaches authorization to client
        httpClient.a((u.a chain) -> {
            aa original = chain.a();
            // Request customization: add request headers
            aa.a_2 requestBuilder = original.e()
                    .a("Authorization", "Bearer " + token)
                    .a("User-Agent", userAgent())
                    .a(original.b(), original.d());

            aa request = requestBuilder.a();
            return chain.a(request);
        });

        httpClient.a(20L, TimeUnit.SECONDS);
        httpClient.b(20L, TimeUnit.SECONDS);

        return httpClient.a();
    }


    /**
     * Creates a new Retrofit instance
     *
     * @param httpClient the client used to generate the new retrofit instance
     * @return a retrofit instance with the following properties:
     * - Gson converter factory
     * - RxJava2 call adapter factory
     * - HTTP Client is set from the argument
     */
    private m createRetrofit(x httpClient) {
        // Retrofit resolves relative endpoint paths against this base URL, which must end with a
        // slash.
        return new m.a_2()
                .a("https://backend.example/api/v1/")
                .a(g.a())
                .a(retrofit2.a.a.a_2.a(gson))
                .a(httpClient).a();
    }

    public com.google.gson.e getGson() {
        return gson;
    }

    private String userAgent() {
        // With Build.VERSION.RELEASE "13" and a default locale whose country is US, this gives
        // "Lenguas v1.33 (Android 13; MODEL; BRAND DEVICE; US)", where MODEL, BRAND and DEVICE are
        // the Build values.
        return String.format(Locale.US, "%s (Android %s; %s; %s %s; %s)",
                "Lenguas v1.33", Build.VERSION.RELEASE, Build.MODEL,
                Build.BRAND, Build.DEVICE, Locale.getDefault().getCountry());
    }

    public f_2<List<Version>> getVersions() {
        // Pattern shared by most calls below. On failure, retryOnUnauthorized refreshes the token
        // if it has expired, and the request is then sent again through the rebuilt api. Any other
        // error passes through.
        return api.getVersions().c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getVersions().c(LenguasResponse::getData))
                ).a(2L);
    }

    /**
     * Logins a user in the server
     */
    public f_2<Token> login(LoginData loginData) {
        return api.login(loginData).c(LenguasResponse::getData)
                .b(token -> {
                    // The token is saved and the client rebuilt before fetchSelf, so the profile
                    // request already sends the new token.
                    saveToken(token);

                    initApi();

                    com.google.firebase.messaging.a_2.a().a("lenguas");

                    return f_2.a(token);
                })
                // fetch user data
                .b(token -> fetchSelf()
                        .b(self -> f_2.a(token))
                )
                .d(this::handleLoginError).a(1L);
    }

    public f_2<UserSelf> fetchSelf() {
        return api.getSelf().c(LenguasResponse::getData)
                .b(user -> {
                    saveUserSession(user);
                    return f_2.a(user);
                }).a(1L);
    }

    private void saveUserSession(UserSelf user) {
        SharedPreferences.Editor editor = prefs.edit();
        // All profile fields go through one editor and one apply, so they change together.
        editor.putBoolean("user_is_logged_in", true);
        editor.putInt("user_id", user.getIdUser());
        // Joins the first name and the first surname with one space; for example, "First" and
        // "Surname" give "First Surname". A null part is written as the text "null".
        editor.putString("user_name",
                String.format("%s %s",
                        user.getPerson().getFirstName(), user.getPerson().getFirstSurname()));
        editor.putString("user_username", user.getAlias());
        editor.putString("user_email", user.getEmail());
        editor.apply();
    }

    /**
     * Signs up a user in the server
     */
    public f_2<Token> register(User user) {
        return api.register(user).c(LenguasResponse::getData)
                .b(registerResponse ->
                        login(new LoginData(user.getUser().getEmail(),
                                user.getUser().getPassword())))
                .d(this::handleSignUpError);
    }

    private <T> f_2<T> retryOnUnauthorized(
            Throwable throwable,
            f_2<T> requestObservable) {

        ApiErrorData apiError = parseApiError(throwable);

        if (apiError == null) return f_2.a(throwable);
        // Only a 401 whose message mentions "token", in any letter case, triggers a refresh. Other
        // 401s, other HTTP codes and errors that are not HTTP errors are passed on unchanged.
        if (apiError.getHttpCode() == 401 &&
                apiError.getMessage().toLowerCase().contains("token")) {

            // grab token
            return api.refreshToken()
                    .c(LenguasResponse::getData)
                    .a((io.reactivex.c.e) ((io.reactivex.c.e<Token, h>) token -> {
                        saveToken(token);

                        // Must come after saveToken. buildClient reads the token from prefs, and
                        // SharedPreferences.apply updates the in-memory values at once, so the new
                        // client already carries the refreshed token.
                        initApi();

                        // Callers ignore what this yields and issue their request again. That
                        // repeat reads the api field when it runs, so it goes through the client
                        // just rebuilt.
                        return requestObservable;
                    })).d(this::handleAuthError);
        }

        return f_2.a(throwable);
    }

    private void saveToken(Token token) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token_key", token.getToken());
        // Saving a token also marks the user as logged in, so the flag is set after both a login
        // and a refresh.
        editor.putBoolean("user_is_logged_in", true);
        editor.apply();
    }

    /**
     * A 401 from the refresh call itself means the session cannot be renewed, so it becomes an
     * AuthException asking the user to log in again. Any other failure is passed on as is.
     */
    private <T> f_2<T> handleAuthError(Throwable throwable) {
        ApiErrorData apiError = parseApiError(throwable);

        if (apiError == null) return f_2.a(throwable);

        if (apiError.getHttpCode() == 401) {
            return f_2.a(new AuthException("Login again", throwable));
        }

        return f_2.a(throwable);
    }

    private <T> f_2<T> handleSignUpError(Throwable throwable) {
        CredentialException exception = new CredentialException("SignUp Exception", throwable);
        // The original error is kept when the wrapper finds no error data, so network and parsing
        // failures keep their own type.
        if (exception.getErrorData() == null) {
            return f_2.a(throwable);
        }

        return f_2.a(exception);
    }

    private <T> f_2<T> handleLoginError(Throwable throwable) {
        CredentialException e = new CredentialException("Login error", throwable);
        if (e.getErrorData() == null) return f_2.a(throwable);

        return f_2.a(e);
    }

    /**
     * Returns null for anything it cannot read: an error that is not an HttpException (the cast
     * throws), a missing response, or a body that does not parse as ApiErrorResponse. Callers
     * treat null as "not an API error".
     */
    private ApiErrorData parseApiError(Throwable original) {
        try {
            HttpException e = (HttpException) original;
            l<?> response = e.b();
            String originalError =
                    (response == null) ? "unknown error" : response.e().f();

            // The raw body is logged before parsing, even when it later fails to parse.
            Log.i("WebRepository", "handleRequestError: original error: " + originalError);

            Type apiErrorType =
                    new com.google.gson.b.a_2<ApiErrorResponse<String>>() {
                    }.b();
            // The body is read as ApiErrorResponse<String>, and only its error part is returned.
            return ((ApiErrorResponse) gson.a(originalError, apiErrorType))
                    .getError();
        } catch (Exception ignored) {
            return null;
        }
    }

    public f_2<SuccessResponse<Object>> registerDevice(UserDeviceRequest userDeviceRequest) {
        return api.registerDevice(userDeviceRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.registerDevice(userDeviceRequest).c(LenguasResponse::getData))
                ).a(1L);
    }

    public f_2<EnrollResponse> enroll(EnrollRequest enrollRequest) {
        return api.enroll(enrollRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.enroll(enrollRequest).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<SuccessResponse<Object>> updateEnrollment(EnrollRequest enrollRequest) {
        return api.updateEnrollment(enrollRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.updateEnrollment(enrollRequest).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<Version>> getVersionHistory() {
        // No token refresh here, unlike most calls: an expired token reaches the caller as the
        // server's error.
        return api.getVersionHistory().c(LenguasResponse::getData).a(2L);
    }

    public f_2<List<Level>> getLevels(int idVersion) {
        // mergeLevels receives the results of all three fetches for the same version.
        return f_2.a(fetchLevels(idVersion), fetchThemeLessonCounts(idVersion),
                fetchThemeRestriction(idVersion), this::mergeLevels);
    }

    public f_2<List<Level>> fetchLevels(int idVersion) {
        return api.getLevels(idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getLevels(idVersion).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<ThemeLessonCount>> fetchThemeLessonCounts(int idVersion) {
        return api.getThemeLessonCounts(idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getThemeLessonCounts(idVersion).c(LenguasResponse::getData))
                ).a(1L);
    }

    public f_2<ThemeRestriction> fetchThemeRestriction(int idVersion) {
        return api.getThemeRestriction(idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getThemeRestriction(idVersion).c(LenguasResponse::getData))
                ).a(1L);
    }

    public List<Level> mergeLevels(
            List<Level> levels,
            List<ThemeLessonCount> themeLessonCounts,
            ThemeRestriction themeRestriction
    ) {
        // Changes the given levels in place and returns that same list.
        LessonHelper.applyThemeData(levels,
                LessonHelper.buildThemeData(themeLessonCounts, themeRestriction));
        return levels;
    }

    public f_2<PetScore> fetchPetScore(int idVersion) {
        return api.getPetScore(idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getPetScore(idVersion).c(LenguasResponse::getData))
                ).a(1L);
    }

    public f_2<List<LessonCard>> fetchLessonCards(int idVersion) {
        return api.getLessonCards(idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getLessonCards(idVersion).c(LenguasResponse::getData))
                ).a(1L);
    }

    public f_2<List<Lesson>> getLessons(int idVersion) {
        // fetchLessonScores is given the version id here.
        return f_2.a(
                fetchLessons(idVersion),
                fetchLessonScores(idVersion),
                LessonHelper::mergeLessonScores);
    }

    private f_2<List<Lesson>> fetchLessons(int idVersion) {
        return api.getLessons(idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getLessons(idVersion).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<LessonScore>> fetchLessonScores(int idLanguage) {
        return api.getLessonScores(idLanguage).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getLessonScores(idLanguage).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<Lesson> fetchLesson(int idLesson) {
        // Like getVersionHistory, this call has no token refresh.
        return api.getLesson(idLesson).c(LenguasResponse::getData).a(2L);
    }

    public f_2<List<LessonCard>> fetchLessonCardsForLesson(int idLesson) {
        return api.getLessonCardsForLesson(idLesson).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getLessonCardsForLesson(idLesson).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<LessonCard>> fetchPracticeCards(int idLesson) {
        return api.getPracticeCards(idLesson).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getPracticeCards(idLesson).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<LanguageScore>> fetchLanguageScores() {
        return api.getLanguageScores().c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getLanguageScores().c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<Word> findWord(String word) {
        // The isEmpty check guards get(0). Only the first match is returned.
        return api.findWord(word).c(LenguasResponse::getData)
                .a((io.reactivex.c.h<List>) words -> !words.isEmpty())
                .c(words -> words.get(0));
    }

    public f_2<WordMedia> fetchWordMedia(String idWord) {
        // No token refresh on this call, nor on findWordMedia and fetchCardTintec.
        return api.getWordMedia(idWord).c(LenguasResponse::getData);
    }

    public f_2<ad> downloadMedia(WordMedia wordMedia) {
        // Downloads go through mediaApi, which initApi does not rebuild after a token refresh.
        return mediaApi.downloadFile(wordMedia.getPath()).c(l::d);
    }

    public f_2<WordMedia> findWordMedia(String word) {
        return api.findWordMedia(word).c(LenguasResponse::getData)
                .a((io.reactivex.c.h<List>) words -> !words.isEmpty())
                .c(words -> words.get(0));
    }

    public f_2<CardTintec> fetchCardTintec(String word) {
        return api.getCardTintec(word).c(LenguasResponse::getData);
    }

    public f_2<ProgressResponse> saveProgress(ProgressRequest progressRequest) {
        return api.saveProgress(progressRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.saveProgress(progressRequest).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<ProgressResponse> syncProgress(ProgressRequest progressResponse) {
        return api.syncProgress(progressResponse).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.syncProgress(progressResponse).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<ProgressResponse> updateProgress(ProgressRequest progressRequest) {
        return api.updateProgress(progressRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.updateProgress(progressRequest).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<RankingSelf> fetchRankingSelf(int idVersion, String scope) {
        return api.getRankingSelf(idVersion, scope).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getRankingSelf(idVersion, scope).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<RoundKey> fetchRoundKey(int lessonId) {
        return api.getRoundKey(lessonId).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getRoundKey(lessonId).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<LessonCard>> fetchRoundCards(int lessonId, RoundRequest roundRequest) {
        return api.getRoundCards(lessonId, roundRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getRoundCards(lessonId, roundRequest).c(LenguasResponse::getData))
                ).d(this::handleTournamentError).a(2L);
    }

    /**
     * Wraps the error in RoundException only when it carries error data; otherwise the original
     * error is kept.
     */
    private <T> f_2<T> handleTournamentError(Throwable throwable) {
        RoundException e = new RoundException(throwable);
        if (e.getErrorData() != null) return f_2.a(e);

        return f_2.a(throwable);
    }

    public f_2<RoundSaveResponse> saveRound(RoundSaveRequest roundSaveRequest) {
        return api.saveRound(roundSaveRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.saveRound(roundSaveRequest).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<Tournament>> fetchTournaments(String search) {
        return api.getTournaments(search).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getTournaments(search).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<ThemeTournament>> fetchThemeTournaments(int tournamentId) {
        return api.getThemeTournaments(tournamentId).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getThemeTournaments(tournamentId).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<TournamentParticipant>> fetchTournamentParticipants(int tournamentId) {
        return api.getTournamentParticipants(tournamentId).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getTournamentParticipants(tournamentId).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<SuccessResponse<Object>> verifyUserCi(UserCiRequest request) {
        return api.verifyUserCi(request).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.verifyUserCi(request).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<Round>> enrollTournament(TournamentEnrollRequest request) {
        return api.enrollTournament(request).c(LenguasResponse::getData)
                .d(throwable -> {
                    TournamentEnrollException e = new TournamentEnrollException(throwable);
                    if (e.getErrorData() != null) return f_2.a(e);
                    // Without error data, the request is sent again before any token refresh is
                    // tried. If the token had expired, the enrollment can go out three times: the
                    // first call, this repeat, and the call after the refresh.
                    return retryEnrollTournament(request);
                });
    }

    /**
     * Only the call made after a refresh wraps its error in TournamentEnrollException. A failure
     * of the first call here that is not an expired token reaches the caller unwrapped.
     */
    private f_2<List<Round>> retryEnrollTournament(TournamentEnrollRequest request) {
        return api.enrollTournament(request).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.enrollTournament(request).c(LenguasResponse::getData)
                                .d(innerThrowable -> {
                                    TournamentEnrollException e = new TournamentEnrollException(innerThrowable);
                                    if (e.getErrorData() != null) return f_2.a(e);
                                    return f_2.a(innerThrowable);
                                })
                        )
                );
    }

    public f_2<List<Round>> fetchTournamentRounds(int tournamentId) {
        return api.getTournamentRounds(tournamentId).c(LenguasResponse::getData)
                .d(throwable -> {
                    TournamentEnrollException e = new TournamentEnrollException(throwable);
                    if (e.getErrorData() != null) return f_2.a(e);
                    // Same pattern as enrollTournament: error data ends the chain, and anything
                    // else sends the request again with token handling.
                    return retryTournamentRounds(tournamentId);
                });
    }

    private f_2<List<Round>> retryTournamentRounds(int tournamentId) {
        return api.getTournamentRounds(tournamentId).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getTournamentRounds(tournamentId).c(LenguasResponse::getData)
                                .d(innerThrowable -> {
                                    TournamentEnrollException e = new TournamentEnrollException(innerThrowable);
                                    if (e.getErrorData() != null) return f_2.a(e);
                                    return f_2.a(innerThrowable);
                                })
                        )
                );
    }

    public f_2<LenguasResponse<List<TournamentIndividualRanking>>> fetchIndividualRanking(
            int idVersion,
            int idLevel
    ) {
        // Returns the whole LenguasResponse, not only its data, unlike the other ranking calls.
        return api.getIndividualRanking(idVersion, idLevel)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getIndividualRanking(idVersion, idLevel))
                ).a(2L);
    }

    public f_2<List<TournamentClubRanking>> fetchTournamentClubRanking(int idVersion) {
        return api.getTournamentClubRanking(idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getTournamentClubRanking(idVersion).c(LenguasResponse::getData)))
                .a(2L);
    }

    public f_2<TournamentOrganizationRanking[]> fetchOrganizationRanking(int idVersion) {
        return api.getTournamentOrganizationRanking(idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getTournamentOrganizationRanking(idVersion).c(LenguasResponse::getData)))
                .a(2L);
    }

    public f_2<List<Club>> fetchClubs() {
        return api.getClubs().c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getClubs().c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<ResponseJoinedClub> joinClub(ClubRequest clubRequest) {
        return api.joinClub(clubRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.joinClub(clubRequest).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<ClubIcon>> fetchClubIcons() {
        return api.getClubIcons().c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getClubIcons().c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<Object> createClub(ClubCreateRequest clubCreateRequest) {
        return api.createClub(clubCreateRequest).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.createClub(clubCreateRequest).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<ClubMember>> fetchClubMembers(int clubId) {
        return api.getClubMembers(clubId).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getClubMembers(clubId).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<TokenInvitation> fetchTokenInvitation(int clubId) {
        return api.getTokenInvitation(clubId).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getTokenInvitation(clubId).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<SuccessResponse<Object>> leaveClub(int idClub) {
        return api.leaveClub(idClub).c(LenguasResponse::getData)
                .d(throwable -> {
                    ApiException exception = new ApiException("Error leaving club", throwable);
                    if (exception.getErrorData() != null) return f_2.a(exception);
                    // Same pattern as enrollTournament, with ApiException in place of
                    // TournamentEnrollException.
                    return retryLeaveClub(idClub);
                });
    }

    private f_2<SuccessResponse<Object>> retryLeaveClub(int idClub) {
        return api.leaveClub(idClub).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.leaveClub(idClub).c(LenguasResponse::getData)
                                .d(retryThrowable -> {
                                    ApiException exception = new ApiException("Error leaving club", retryThrowable);
                                    if (exception.getErrorData() != null) return f_2.a(exception);
                                    return f_2.a(retryThrowable);
                                }))
                );
    }

    public f_2<SuccessResponse<Object>> setClubMemberStatus(int clubId, int userId) {
        return api.setClubMemberStatus(clubId, userId).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.setClubMemberStatus(clubId, userId).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<RankingSelf> fetchClubRankingSelf(int idClub, String idVersion) {
        return api.getClubRankingSelf(idClub, idVersion).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getClubRankingSelf(idClub, idVersion).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<ClubMemberVersion>> fetchClubMemberVersions(int idClub, int idUser) {
        return api.getClubMemberVersions(idClub, idUser).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getClubMemberVersions(idClub, idUser).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<List<ClubMemberVersion>> fetchClubMemberVersionList(int idClub, int idUser) {
        return api.getClubMemberVersionList(idClub, idUser).c(LenguasResponse::getData)
                .c(LessonHelper::prepareClubMemberVersions)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getClubMemberVersionList(idClub, idUser)
                                .c(LenguasResponse::getData)
                                .c(LessonHelper::prepareClubMemberVersions))
                ).a(2L);
    }

    public f_2<UserLessonStats[]> fetchUserLessonStats(int idClub, int
            idUser, int idLanguage) {
        return api.getUserLessonStats(idClub, idUser, idLanguage).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getUserLessonStats(idClub, idUser, idLanguage).c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<OrganizationRanking[]> fetchOrganizationRankings() {
        return api.getOrganizationRankings().c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getOrganizationRankings().c(LenguasResponse::getData))
                ).a(2L);
    }

    public f_2<ClubRanking[]> fetchClubRankings(int idOrganization) {
        return api.getClubRankings(idOrganization).c(LenguasResponse::getData)
                .d(throwable -> retryOnUnauthorized(throwable, f_2.a(1))
                        .b(token -> api.getClubRankings(idOrganization).c(LenguasResponse::getData))
                ).a(2L);
    }
}
