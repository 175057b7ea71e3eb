/*
 * Wraps each remote call of the app in an RxJava Maybe chain built on Retrofit and OkHttp, and
 * unwraps each response envelope to its data. The bearer token lives in SharedPreferences and is
 * fixed into the HTTP client when the API proxy is built, so every place that stores a new token
 * must rebuild the proxy afterwards. Most calls follow one pattern. They issue the request, and if
 * the parsed error body is a 401 whose message mentions a token, they refresh the token, rebuild
 * the proxy and issue the request once more, all under a bounded retry. Login, sign-up, tournament
 * and club-leave calls instead turn parsed error bodies into the app's own exception types, which
 * callers can act on.
 */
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
import bo.oei.xinka.lenguas.helpers.api.ApiSettings;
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

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Data repository for all remote calls
 */
public class WebRepository {


    /**
     * Shared by Retrofit's converter for success bodies and by parseApiError for error bodies, and
     * handed out through getGson.
     */
    private final com.google.gson.Gson gson;
    /**
     * Holds the token and the logged-in user's session fields. It is read when the client is built
     * and written by saveToken and saveUserSession.
     */
    private final SharedPreferences prefs;
    /**
     * Not final because initApi replaces it after each token change. Lambdas that read this field
     * when they run get the newest proxy.
     */
    private LenguasApi api;
    /**
     * Supplied from outside and never rebuilt here, so a token refresh in this class has no effect
     * on the client behind it.
     */
    private LenguasApi mediaApi;

    /**
     * The main proxy is built before the constructor returns, so every public method can use api
     * at once. The token stored at this moment is the one the first requests carry.
     */
    public WebRepository(com.google.gson.Gson gson, SharedPreferences prefs,
                         LenguasApi mediaApi) {
        this.gson = gson;
        this.prefs = prefs;
        this.mediaApi = mediaApi;

        initApi();
    }

    /**
     * Must run after every token change. buildClient captures the token once, so an old proxy
     * would keep sending the previous token.
     */
    private void initApi() {
        Retrofit retrofit = createRetrofit(buildClient());

        api = retrofit.create(LenguasApi.class);
    }

    /**
     * Creates an instance of okhttp with default client properties such as interceptors
     * and timeout
     *
     * @return a new Client instance
     */
    private OkHttpClient buildClient() {
        // Read once per client build and captured by the interceptor below. A new preference value
        // alone therefore changes nothing; a new client must be built.
        String token = prefs.getString("token_key", "");

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Attaches authorization to client
        httpClient.addInterceptor((Interceptor.Chain chain) -> {
            Request original = chain.request();
            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder()
                    .header("Authorization", "Bearer " + token)
                    .header("User-Agent", userAgent())
                    .method(original.method(), original.body());

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        // Both limits apply to each attempt. A call under retry(2L) can go through them once per
        // resubscription before its error reaches the subscriber.
        httpClient.connectTimeout(20L, TimeUnit.SECONDS);
        httpClient.readTimeout(20L, TimeUnit.SECONDS);

        return httpClient.build();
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
    private Retrofit createRetrofit(OkHttpClient httpClient) {
        // The RxJava2 adapter lets LenguasApi methods return Maybe. The Gson converter uses the
        // shared instance, so success bodies and the error bodies read in parseApiError are
        // decoded with the same settings.
        return new Retrofit.Builder()
                .baseUrl(ApiSettings.url("https://backend.example/api/v1/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient).build();
    }

    /**
     * Returns the same instance used for parsing, so callers decode JSON with identical type
     * adapters.
     */
    public com.google.gson.Gson getGson() {
        return gson;
    }

    /**
     * Called from the interceptor, so it is rebuilt for each request. Locale.US keeps the format
     * pattern from being localized, while the last field is the country of the device's current
     * default locale.
     */
    private String userAgent() {
        return String.format(Locale.US, "%s (Android %s; %s; %s %s; %s)",
                "Lenguas v1.33", Build.VERSION.RELEASE, Build.MODEL,
                Build.BRAND, Build.DEVICE, Locale.getDefault().getCountry());
    }

    /**
     * This is the pattern most calls below share. On failure, retryOnUnauthorized either refreshes
     * the token and emits the trigger 1, which flatMap turns into a second request on the rebuilt
     * api, or passes the error on. retry(2L) then resubscribes the whole chain up to twice more
     * for any error. Example: the first request gets a 401 saying the token expired, so a refresh
     * runs and then one more request. If that request fails on the network, retry starts over from
     * the first request.
     */
    public Maybe<List<Version>> getVersions() {
        return api.getVersions().map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getVersions().map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Logins a user in the server
     */
    public Maybe<Token> login(LoginData loginData) {
        // Order matters here. The token is stored and the proxy rebuilt before fetchSelf runs, so
        // the profile request carries the new token. The chain emits the token, not the profile;
        // fetchSelf only stores the profile as a side effect.
        return api.login(loginData).map(LenguasResponse::getData)
                .flatMap(token -> {
                    saveToken(token);

                    initApi();

                    // Subscribes this device to a fixed messaging topic on every successful token
                    // save, before the profile is fetched.
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("lenguas");

                    return Maybe.just(token);
                })
                // fetch user data
                .flatMap(token -> fetchSelf()
                        .flatMap(self -> Maybe.just(token))
                )
                .onErrorResumeNext((Function<Throwable, Maybe<Token>>) this::handleLoginError).retry(1L);
    }

    /**
     * Has no token-refresh step, only one resubscription. The session is stored before the user is
     * emitted, so preferences hold the profile by the time a subscriber sees success.
     */
    public Maybe<UserSelf> fetchSelf() {
        return api.getSelf().map(LenguasResponse::getData)
                .flatMap(user -> {
                    saveUserSession(user);
                    return Maybe.just(user);
                }).retry(1L);
    }

    /**
     * user.getPerson() must not be null. If it is, the exception thrown inside flatMap becomes an
     * error of fetchSelf. The stored name is the first name and the first surname joined by one
     * space. apply() updates the in-memory values at once and writes to disk in the background.
     */
    private void saveUserSession(UserSelf user) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("user_is_logged_in", true);
        editor.putInt("user_id", user.getIdUser());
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
    public Maybe<Token> register(User user) {
        // A successful sign-up is followed by a login with the same email and password, so the
        // caller receives a token and the session is stored. Errors from that login have already
        // passed through handleLoginError, and they reach handleSignUpError as well.
        return api.register(user).map(LenguasResponse::getData)
                .flatMap(registerResponse ->
                        login(new LoginData(user.getUser().getEmail(),
                                user.getUser().getPassword())))
                .onErrorResumeNext((Function<Throwable, Maybe<Token>>) this::handleSignUpError);
    }

    /**
     * requestObservable is only a trigger. Callers pass Maybe.just(1) and chain the real request
     * after it, so the rebuilt api field is read only after the refresh has finished. An error
     * whose body cannot be parsed, or that is not a 401 with "token" in its message, comes back
     * unchanged.
     */
    private <T> Maybe<T> retryOnUnauthorized(
            Throwable throwable,
            Maybe<T> requestObservable) {

        ApiErrorData apiError = parseApiError(throwable);

        if (apiError == null) return Maybe.error(throwable);
        // The match ignores case, so "Token expired" qualifies. A 401 whose message lacks the word
        // passes through untouched and never triggers a refresh.
        if (apiError.getHttpCode() == 401 &&
                apiError.getMessage().toLowerCase().contains("token")) {

            // grab token
            return api.refreshToken()
                    .map(LenguasResponse::getData)
                    .flatMap((Function) ((Function<Token, MaybeSource>) token -> {
                        // Store, then rebuild, in this order: initApi reads the token back from
                        // preferences, and apply() has already put the new value in memory.
                        saveToken(token);

                        initApi();

                        return requestObservable;
                    })).onErrorResumeNext((Function<Throwable, MaybeSource>) this::handleAuthError);
        }

        return Maybe.error(throwable);
    }

    /**
     * Also sets the logged-in flag, so each refreshed token keeps that flag true.
     */
    private void saveToken(Token token) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token_key", token.getToken());
        editor.putBoolean("user_is_logged_in", true);
        editor.apply();
    }

    /**
     * Only HTTP 401 is translated. Unparsable errors and all other codes pass through as they are.
     */
    private <T> Maybe<T> handleAuthError(Throwable throwable) {
        ApiErrorData apiError = parseApiError(throwable);

        if (apiError == null) return Maybe.error(throwable);

        if (apiError.getHttpCode() == 401) {
            return Maybe.error(new AuthException("Login again", throwable));
        }

        return Maybe.error(throwable);
    }

    /**
     * Whether the error is wrapped depends on CredentialException finding error data in its cause.
     * Without that data the caller sees the raw error, so callers must handle both types.
     */
    private <T> Maybe<T> handleSignUpError(Throwable throwable) {
        CredentialException exception = new CredentialException("SignUp Exception", throwable);
        if (exception.getErrorData() == null) {
            return Maybe.error(throwable);
        }

        return Maybe.error(exception);
    }

    /**
     * Follows the same rule as sign-up errors, with its own message, so the message text tells
     * which step failed.
     */
    private <T> Maybe<T> handleLoginError(Throwable throwable) {
        CredentialException e = new CredentialException("Login error", throwable);
        if (e.getErrorData() == null) return Maybe.error(throwable);

        return Maybe.error(e);
    }

    /**
     * Returns null for anything that is not a Retrofit HttpException (the cast throws), for an
     * error body that is not the expected JSON, and for any other failure, because every exception
     * is swallowed. On null, each caller falls back to the original throwable.
     */
    private ApiErrorData parseApiError(Throwable original) {
        try {
            HttpException e = (HttpException) original;
            Response<?> response = e.response();
            // Read from a copy of the buffered body, so that an exception made from this error later
            // (RoundException after a failed token check) still finds its error data.
            String originalError =
                    (response == null) ? "unknown error" : response.errorBody().source().buffer().clone().readUtf8();

            // Logs the full error body at info level for every error that gets this far.
            Log.i("WebRepository", "handleRequestError: original error: " + originalError);

            // The anonymous TypeToken subclass keeps the generic type ApiErrorResponse<String>
            // available to Gson at run time. Only the error part of the result is used.
            Type apiErrorType =
                    new com.google.gson.reflect.TypeToken<ApiErrorResponse<String>>() {
                    }.getType();
            return ((ApiErrorResponse) gson.fromJson(originalError, apiErrorType))
                    .getError();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Same refresh pattern, but with one resubscription instead of two.
     */
    public Maybe<SuccessResponse<Object>> registerDevice(UserDeviceRequest userDeviceRequest) {
        return api.registerDevice(userDeviceRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.registerDevice(userDeviceRequest).map(LenguasResponse::getData))
                ).retry(1L);
    }

    /**
     * Enrollment uses one request object, and that object is re-sent unchanged after a refresh and
     * on each retry.
     */
    public Maybe<EnrollResponse> enroll(EnrollRequest enrollRequest) {
        return api.enroll(enrollRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.enroll(enrollRequest).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Shares the request type with enroll. Only the endpoint and the result type differ.
     */
    public Maybe<SuccessResponse<Object>> updateEnrollment(EnrollRequest enrollRequest) {
        return api.updateEnrollment(enrollRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.updateEnrollment(enrollRequest).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * No token refresh, only two resubscriptions, so a 401 here reaches the caller as the raw HTTP
     * error.
     */
    public Maybe<List<Version>> getVersionHistory() {
        return api.getVersionHistory().map(LenguasResponse::getData).retry(2L);
    }

    /**
     * zip emits only when all three sources succeed. An error from any source fails the whole
     * result, and an empty completion from any source leaves the result empty. Each source keeps
     * its own refresh and retry.
     */
    public Maybe<List<Level>> getLevels(int idVersion) {
        return Maybe.zip(fetchLevels(idVersion), fetchThemeLessonCounts(idVersion),
                fetchThemeRestriction(idVersion), this::mergeLevels);
    }

    /**
     * Public, so callers can get levels without the theme merge that getLevels adds.
     */
    public Maybe<List<Level>> fetchLevels(int idVersion) {
        return api.getLevels(idVersion).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getLevels(idVersion).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Retries once, unlike fetchLevels, which retries twice within the same zip.
     */
    public Maybe<List<ThemeLessonCount>> fetchThemeLessonCounts(int idVersion) {
        return api.getThemeLessonCounts(idVersion).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getThemeLessonCounts(idVersion).map(LenguasResponse::getData))
                ).retry(1L);
    }

    public Maybe<ThemeRestriction> fetchThemeRestriction(int idVersion) {
        return api.getThemeRestriction(idVersion).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getThemeRestriction(idVersion).map(LenguasResponse::getData))
                ).retry(1L);
    }

    /**
     * LessonHelper first builds theme data from the counts and the restriction, then writes it
     * into the given levels in place. The same list object is returned. The signature matches the
     * three zip sources in getLevels.
     */
    public List<Level> mergeLevels(
            List<Level> levels,
            List<ThemeLessonCount> themeLessonCounts,
            ThemeRestriction themeRestriction
    ) {
        LessonHelper.applyThemeData(levels,
                LessonHelper.buildThemeData(themeLessonCounts, themeRestriction));
        return levels;
    }

    /**
     * Same refresh pattern with a single resubscription, keyed by version id.
     */
    public Maybe<PetScore> fetchPetScore(int idVersion) {
        return api.getPetScore(idVersion).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getPetScore(idVersion).map(LenguasResponse::getData))
                ).retry(1L);
    }

    /**
     * Cards are fetched per lesson id, with one resubscription.
     */
    public Maybe<List<LessonCard>> fetchLessonCards(int idLesson) {
        return api.getLessonCards(idLesson).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getLessonCards(idLesson).map(LenguasResponse::getData))
                ).retry(1L);
    }

    /**
     * Lessons and their scores are fetched separately and joined by
     * LessonHelper.mergeLessonScores. The zip rules of getLevels apply here too.
     */
    public Maybe<List<Lesson>> getLessons(int idTheme) {
        return Maybe.zip(
                fetchLessons(idTheme),
                fetchLessonScores(idTheme),
                LessonHelper::mergeLessonScores);
    }

    /**
     * Private because callers get lessons only in merged form, through getLessons.
     */
    private Maybe<List<Lesson>> fetchLessons(int idTheme) {
        return api.getLessons(idTheme).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getLessons(idTheme).map(LenguasResponse::getData))
                ).retry(2L);
    }

    public Maybe<List<LessonScore>> fetchLessonScores(int idTheme) {
        return api.getLessonScores(idTheme).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getLessonScores(idTheme).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Like getVersionHistory, this has no refresh step, so a 401 reaches the caller after two
     * resubscriptions.
     */
    public Maybe<Lesson> fetchLesson(int idLesson) {
        return api.getLesson(idLesson).map(LenguasResponse::getData).retry(2L);
    }

    /**
     * Practice cards are fetched by version id, not by lesson.
     */
    public Maybe<List<LessonCard>> fetchPracticeCards(int idVersion) {
        return api.getPracticeCards(idVersion).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getPracticeCards(idVersion).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Takes no arguments and relies only on the bearer token to pick the user.
     */
    public Maybe<List<LanguageScore>> fetchLanguageScores() {
        return api.getLanguageScores().map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getLanguageScores().map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * An empty result list completes the Maybe without a value instead of failing. Otherwise only
     * the first match is emitted. No refresh or retry is applied.
     */
    public Maybe<Word> findWord(String word) {
        return api.findWord(word).map(LenguasResponse::getData)
                .filter(words -> !words.isEmpty())
                .map(words -> words.get(0));
    }

    /**
     * Has no refresh or retry, so any failure goes straight to the subscriber.
     */
    public Maybe<WordMedia> fetchWordMedia(String idWord) {
        return api.getWordMedia(idWord).map(LenguasResponse::getData);
    }

    /**
     * Uses the separately supplied media proxy, with the file path from the WordMedia record. The
     * emitted OkHttp body is an open stream that the caller must read and close.
     */
    public Maybe<ResponseBody> downloadMedia(WordMedia wordMedia) {
        return mediaApi.downloadFile(wordMedia.getPath()).map(Response::body);
    }

    /**
     * Same first-match rule as findWord: an empty list gives an empty Maybe.
     */
    public Maybe<WordMedia> findWordMedia(String word) {
        return api.findWordMedia(word).map(LenguasResponse::getData)
                .filter(words -> !words.isEmpty())
                .map(words -> words.get(0));
    }

    /**
     * A plain lookup by word with no error handling of its own.
     */
    public Maybe<CardTintec> fetchCardTintec(String word) {
        return api.getCardTintec(word).map(LenguasResponse::getData);
    }

    /**
     * Progress saves re-send the same request object after a refresh and on each retry. A save
     * whose response was lost can therefore reach the server more than once.
     */
    public Maybe<ProgressResponse> saveLessonProgress(ProgressRequest progressRequest) {
        return api.saveLessonProgress(progressRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.saveLessonProgress(progressRequest).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Same behavior as saveLessonProgress, on the practice endpoint.
     */
    public Maybe<ProgressResponse> savePracticeProgress(ProgressRequest progressRequest) {
        return api.savePracticeProgress(progressRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.savePracticeProgress(progressRequest).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Same behavior as saveLessonProgress, on the review endpoint.
     */
    public Maybe<ProgressResponse> saveReviewProgress(ProgressRequest progressRequest) {
        return api.saveReviewProgress(progressRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.saveReviewProgress(progressRequest).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * scope is passed to the server unchanged; nothing here checks its value.
     */
    public Maybe<RankingSelf> fetchRankingSelf(int idVersion, String scope) {
        return api.getRankingSelf(idVersion, scope).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getRankingSelf(idVersion, scope).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * The round key is fetched by round id with the standard refresh and two retries.
     */
    public Maybe<RoundKey> fetchRoundKey(int roundId) {
        return api.getRoundKey(roundId).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getRoundKey(roundId).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * handleTournamentError comes after the refresh step, so it sees either the error of the
     * post-refresh request or the unchanged first error. retry(2L) comes last and resubscribes
     * even after a RoundException.
     */
    public Maybe<List<LessonCard>> fetchRoundCards(int roundId, RoundRequest roundRequest) {
        return api.getRoundCards(roundId, roundRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getRoundCards(roundId, roundRequest).map(LenguasResponse::getData))
                ).onErrorResumeNext((Function<Throwable, Maybe<List<LessonCard>>>) this::handleTournamentError).retry(2L);
    }

    /**
     * Returns the RoundException when it finds error data in the cause, and the original error
     * otherwise.
     */
    private <T> Maybe<T> handleTournamentError(Throwable throwable) {
        RoundException e = new RoundException(throwable);
        if (e.getErrorData() != null) return Maybe.error(e);

        return Maybe.error(throwable);
    }

    /**
     * The round result is re-sent unchanged after a refresh and on each retry, like the progress
     * saves.
     */
    public Maybe<RoundSaveResponse> saveRound(RoundSaveRequest roundSaveRequest) {
        return api.saveRound(roundSaveRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.saveRound(roundSaveRequest).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * The search text is forwarded unchanged as a request argument.
     */
    public Maybe<List<Tournament>> fetchTournaments(String search) {
        return api.getTournaments(search).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getTournaments(search).map(LenguasResponse::getData))
                ).retry(2L);
    }

    public Maybe<List<ThemeTournament>> fetchThemeTournaments(int tournamentId) {
        return api.getThemeTournaments(tournamentId).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getThemeTournaments(tournamentId).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Participants are listed per tournament id with the standard pattern.
     */
    public Maybe<List<TournamentParticipant>> fetchTournamentParticipants(int tournamentId) {
        return api.getTournamentParticipants(tournamentId).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getTournamentParticipants(tournamentId).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * The identity request is re-sent unchanged on refresh and retry.
     */
    public Maybe<SuccessResponse<Object>> verifyUserCi(UserCiRequest request) {
        return api.verifyUserCi(request).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.verifyUserCi(request).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * An error the server describes fails at once with TournamentEnrollException and is never
     * retried. Any other first failure hands over to retryEnrollTournament, which sends the
     * request again. Example: a timeout, then a 401 about the token, gives three requests in
     * total: the first, the second, and one after the refresh.
     */
    public Maybe<List<Round>> enrollTournament(TournamentEnrollRequest request) {
        return api.enrollTournament(request).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> {
                    TournamentEnrollException e = new TournamentEnrollException(throwable);
                    if (e.getErrorData() != null) return Maybe.error(e);
                    return retryEnrollTournament(request);
                });
    }

    /**
     * Errors of the second request pass through retryOnUnauthorized unwrapped. Only the request
     * after a refresh has its error turned into a TournamentEnrollException. Neither path uses a
     * retry() operator.
     */
    private Maybe<List<Round>> retryEnrollTournament(TournamentEnrollRequest request) {
        return api.enrollTournament(request).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.enrollTournament(request).map(LenguasResponse::getData)
                                .onErrorResumeNext(innerThrowable -> {
                                    TournamentEnrollException e = new TournamentEnrollException(innerThrowable);
                                    if (e.getErrorData() != null) return Maybe.error(e);
                                    return Maybe.error(innerThrowable);
                                })
                        )
                );
    }

    /**
     * Same structure as enrollTournament. Failures listing rounds also use
     * TournamentEnrollException.
     */
    public Maybe<List<Round>> fetchTournamentRounds(int tournamentId) {
        return api.getTournamentRounds(tournamentId).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> {
                    TournamentEnrollException e = new TournamentEnrollException(throwable);
                    if (e.getErrorData() != null) return Maybe.error(e);
                    return retryTournamentRounds(tournamentId);
                });
    }

    /**
     * Mirrors retryEnrollTournament: at most one refresh and one final request, with no retry()
     * operator.
     */
    private Maybe<List<Round>> retryTournamentRounds(int tournamentId) {
        return api.getTournamentRounds(tournamentId).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getTournamentRounds(tournamentId).map(LenguasResponse::getData)
                                .onErrorResumeNext(innerThrowable -> {
                                    TournamentEnrollException e = new TournamentEnrollException(innerThrowable);
                                    if (e.getErrorData() != null) return Maybe.error(e);
                                    return Maybe.error(innerThrowable);
                                })
                        )
                );
    }

    /**
     * Keeps the whole response envelope instead of its data, so the caller can read whatever the
     * server sends alongside the page of rankings. page is forwarded unchanged.
     */
    public Maybe<LenguasResponse<List<TournamentIndividualRanking>>> fetchIndividualRanking(
            int idTournament,
            int page
    ) {
        return api.getIndividualRanking(idTournament, page)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getIndividualRanking(idTournament, page))
                ).retry(2L);
    }

    /**
     * Club standings within a tournament use the standard refresh and two retries.
     */
    public Maybe<List<TournamentClubRanking>> fetchTournamentClubRanking(int idTournament) {
        return api.getTournamentClubRanking(idTournament).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getTournamentClubRanking(idTournament).map(LenguasResponse::getData)))
                .retry(2L);
    }

    /**
     * The data comes back as an array, not a list, exactly as Gson decodes it.
     */
    public Maybe<TournamentOrganizationRanking[]> fetchOrganizationRanking(int idTournament) {
        return api.getTournamentOrganizationRanking(idTournament).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getTournamentOrganizationRanking(idTournament).map(LenguasResponse::getData)))
                .retry(2L);
    }

    /**
     * Lists clubs with no arguments, relying on the token.
     */
    public Maybe<List<Club>> fetchClubs() {
        return api.getClubs().map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getClubs().map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * The join request is re-sent unchanged after a refresh and on each retry.
     */
    public Maybe<ResponseJoinedClub> joinClub(ClubRequest clubRequest) {
        return api.joinClub(clubRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.joinClub(clubRequest).map(LenguasResponse::getData))
                ).retry(2L);
    }

    public Maybe<List<ClubIcon>> fetchClubIcons() {
        return api.getClubIcons().map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getClubIcons().map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * The created club comes back as untyped Object data. Callers must inspect it themselves.
     */
    public Maybe<Object> createClub(ClubCreateRequest clubCreateRequest) {
        return api.createClub(clubCreateRequest).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.createClub(clubCreateRequest).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Members are fetched per club id with the standard pattern.
     */
    public Maybe<List<ClubMember>> fetchClubMembers(int clubId) {
        return api.getClubMembers(clubId).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getClubMembers(clubId).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Fetches the invitation token for a club. This is unrelated to the bearer token that
     * retryOnUnauthorized refreshes.
     */
    public Maybe<TokenInvitation> fetchTokenInvitation(int clubId) {
        return api.getTokenInvitation(clubId).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getTokenInvitation(clubId).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * A server-described error fails at once as an ApiException. Any other first failure goes to
     * retryLeaveClub, which sends the leave request again.
     */
    public Maybe<SuccessResponse<Object>> leaveClub(int idClub) {
        return api.leaveClub(idClub).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> {
                    ApiException exception = new ApiException("Error leaving club", throwable);
                    if (exception.getErrorData() != null) return Maybe.error(exception);
                    return retryLeaveClub(idClub);
                });
    }

    /**
     * Only the request sent after a token refresh has its error wrapped in an ApiException. The
     * second request's own errors pass through retryOnUnauthorized unchanged.
     */
    private Maybe<SuccessResponse<Object>> retryLeaveClub(int idClub) {
        return api.leaveClub(idClub).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.leaveClub(idClub).map(LenguasResponse::getData)
                                .onErrorResumeNext(retryThrowable -> {
                                    ApiException exception = new ApiException("Error leaving club", retryThrowable);
                                    if (exception.getErrorData() != null) return Maybe.error(exception);
                                    return Maybe.error(retryThrowable);
                                }))
                );
    }

    /**
     * Both ids are re-sent unchanged on refresh and retry.
     */
    public Maybe<SuccessResponse<Object>> removeClubMember(int clubId, int userId) {
        return api.removeClubMember(clubId, userId).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.removeClubMember(clubId, userId).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * The version id is passed as a String here, unlike the int used by fetchRankingSelf.
     */
    public Maybe<RankingSelf> fetchClubRankingSelf(int idClub, String idVersion) {
        return api.getClubRankingSelf(idClub, idVersion).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getClubRankingSelf(idClub, idVersion).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * The raw version list is returned as received, without the preparation step that
     * fetchClubMemberVersionList applies.
     */
    public Maybe<List<ClubMemberVersion>> fetchClubMemberVersions(int idClub, int idUser) {
        return api.getClubMemberVersions(idClub, idUser).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getClubMemberVersions(idClub, idUser).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * prepareClubMemberVersions runs on both the first and the post-refresh path, so the caller
     * gets the same shape whether or not a refresh happened.
     */
    public Maybe<List<ClubMemberVersion>> fetchClubMemberVersionList(int idClub, int idUser) {
        return api.getClubMemberVersionList(idClub, idUser).map(LenguasResponse::getData)
                .map(LessonHelper::prepareClubMemberVersions)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getClubMemberVersionList(idClub, idUser)
                                .map(LenguasResponse::getData)
                                .map(LessonHelper::prepareClubMemberVersions))
                ).retry(2L);
    }

    public Maybe<UserLessonStats[]> fetchUserLessonStats(int idClub, int
            idUser, int idVersion) {
        // All three ids are forwarded unchanged. The array comes straight from the envelope's
        // data.
        return api.getUserLessonStats(idClub, idUser, idVersion).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getUserLessonStats(idClub, idUser, idVersion).map(LenguasResponse::getData))
                ).retry(2L);
    }

    /**
     * Takes no arguments. The organization standings come back as an array.
     */
    public Maybe<OrganizationRanking[]> fetchOrganizationRankings() {
        return api.getOrganizationRankings().map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getOrganizationRankings().map(LenguasResponse::getData))
                ).retry(2L);
    }

    public Maybe<ClubRanking[]> fetchClubRankings(int idOrganization) {
        // Uses the same refresh-and-retry pattern as getVersions, keyed by organization id.
        return api.getClubRankings(idOrganization).map(LenguasResponse::getData)
                .onErrorResumeNext((Throwable throwable) -> retryOnUnauthorized(throwable, Maybe.just(1))
                        .flatMap(token -> api.getClubRankings(idOrganization).map(LenguasResponse::getData))
                ).retry(2L);
    }
}
