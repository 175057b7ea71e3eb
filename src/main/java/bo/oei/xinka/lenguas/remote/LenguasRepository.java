/*
 * Sits between the app's screens and three stores: SharedPreferences for flags and
 * tournament-round state, the LenguasDatabase DAOs for cached content, and WebRepository for
 * network calls, most of them returned as RxJava Maybe chains. Cached reads follow one pattern:
 * emit the database rows when the list is non-empty, otherwise fetch remotely and write the result
 * back inside Maybe.fromCallable. Refreshes zip the cached and remote lists and diff them, so
 * removed rows are deleted and Firebase topic subscriptions follow the remote set. Preference
 * flags and timestamps decide when a cached read is bypassed. The class also picks raster or SVG
 * image loading, with a WebView fallback, and forwards audio playback to AudioRepository.
 */
package bo.oei.xinka.lenguas.remote;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.database.LenguasDatabase;
import bo.oei.xinka.lenguas.helpers.AudioListener;
import bo.oei.xinka.lenguas.helpers.LessonHelper;
import bo.oei.xinka.lenguas.helpers.api.ApiSettings;
import bo.oei.xinka.lenguas.helpers.svg.SvgLoader;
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
import bo.oei.xinka.lenguas.models.club.Organization;
import bo.oei.xinka.lenguas.models.club.OrganizationRanking;
import bo.oei.xinka.lenguas.models.club.ResponseJoinedClub;
import bo.oei.xinka.lenguas.models.game.CardTintec;
import bo.oei.xinka.lenguas.models.game.EnrollRequest;
import bo.oei.xinka.lenguas.models.game.EnrollResponse;
import bo.oei.xinka.lenguas.models.game.LanguageScore;
import bo.oei.xinka.lenguas.models.game.Lesson;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.Level;
import bo.oei.xinka.lenguas.models.game.PetScore;
import bo.oei.xinka.lenguas.models.game.ProgressRequest;
import bo.oei.xinka.lenguas.models.game.ProgressResponse;
import bo.oei.xinka.lenguas.models.game.RankingSelf;
import bo.oei.xinka.lenguas.models.game.Theme;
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

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Maybe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class LenguasRepository {

    /**
     * Network side: every remote fetch and the shared Gson instance used to (de)serialise the
     * pending-update id arrays come from here.
     */
    private final WebRepository webRepository;
    /**
     * Holds login state, cache-staleness flags, pending-update id arrays as JSON strings,
     * tournament fetch timestamps and the current round's ids, token and answers.
     */
    private final SharedPreferences preferences;
    private final LenguasDatabase database;
    /**
     * Used for files-dir access, the clipboard, toasts and the content resolver.
     */
    private final Context context;
    /**
     * Owns playback and downloaded word audio; this class only builds file URIs and forwards
     * calls.
     */
    private final AudioRepository audioStore;
    /**
     * Raster MIME types that loadImage and loadImageOrSvg hand to the plain image-loading path;
     * SVG is matched separately and anything else shows the error image or nothing.
     */
    private final List<String> mimeTypes;

    /**
     * Built once with its collaborators; nothing is fetched or read until a method is called.
     */
    public LenguasRepository(LenguasDatabase database, WebRepository webRepository, Context context, SharedPreferences preferences, AudioRepository audioStore) {
        this.database = database;
        this.webRepository = webRepository;
        this.context = context;
        this.preferences = preferences;
        this.audioStore = audioStore;

        this.mimeTypes = buildImageMimeTypes();
    }

    /**
     * Exact strings are compared with List.contains against the MIME type that getMimeType derives
     * from a URL's extension, so spelling must match MimeTypeMap's output.
     */
    private List<String> buildImageMimeTypes() {
        List<String> mimeTypes = new ArrayList<>();
        mimeTypes.add("image/gif");
        mimeTypes.add("image/png");
        mimeTypes.add("image/jpeg");
        mimeTypes.add("image/bmp");
        mimeTypes.add("image/webp");
        return mimeTypes;
    }

    /**
     * Shows a short Toast from a string resource id; must run on a thread that can show UI.
     */
    public void showToast(int resource) {
        Toast.makeText(context, resource, Toast.LENGTH_SHORT).show();
    }

    /**
     * convierte de string a md5
     */
    public String hash(String password) {
        String convertedPassword = null;
        try {
            // Produces the 32-character lowercase hex form of the MD5 digest of the string's
            // bytes, e.g. any password gives exactly 32 characters from 0-9a-f.
            convertedPassword = new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(password)));
        } catch (NoSuchMethodError e) {
            // NoSuchMethodError is raised at run time when the linked commons-codec lacks these
            // methods; in that case the method returns an empty string instead of throwing.
            Log.w("Utils", "md5: No method available", e);
            convertedPassword = "";
        }
        return convertedPassword;
    }

    public int getUserId() {
        // Defaults to 0 when no user id has been stored.
        return preferences.getInt("user_id", 0);
    }

    public boolean isFirstTime() {
        // Defaults to true, so a fresh install reports first time until markFirstTimeDone writes
        // false.
        return preferences.getBoolean("app_is_first_time", true);
    }

    public int getVersionId() {
        return preferences.getInt("version_id", 0);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("user_is_logged_in", false);
    }

    public boolean isLocationDenied() {
        return preferences.getBoolean("bo.oei.lenguas.LOCATION_DENIED", false);
    }

    public String getSavedRoundToken() {
        // Token of the tournament round in progress; empty string when none is saved or after
        // clearRound.
        return preferences.getString("pref_ruk", "");
    }

    public int getRoundId() {
        // Round id set by saveRankingIds; 0 when absent.
        return preferences.getInt("pref_rid", 0);
    }

    public String getStoredFullName() {
        return preferences.getString("user_name", "");
    }

    public String getStoredEmail() {
        return preferences.getString("user_email", "");
    }

    public String getStoredAlias() {
        return preferences.getString("user_username", "");
    }

    public int getRoundUserId() {
        // Round-user id set together with the round id by saveRankingIds; 0 when absent.
        return preferences.getInt("pref_rui", 0);
    }

    public boolean isDeviceTokenSent() {
        // Set only after registerDevice's server call emits a value.
        return preferences.getBoolean("bo.oei.lenguas.DEVICE_TOKEN", false);
    }

    private String getUpdateLevels() {
        // JSON int array of version ids whose levels must be rebuilt with theme counts and
        // restrictions; "[]" parses to an empty array.
        return preferences.getString("bo.oei.lenguas.update_levels", "[]");
    }

    private String getUpdateContent() {
        // JSON int array of version ids whose levels must be force-refreshed on the next getLevels
        // call.
        return preferences.getString("bo.oei.lenguas.update_content", "[]");
    }

    public String getSavedResponses() {
        // Serialised answers of the current round as written by saveResponses; "[]" when nothing
        // is stored.
        return preferences.getString("pref_ra", "[]");
    }

    public void markFirstTimeDone() {
        saveBoolean("app_is_first_time", false);
    }

    /**
     * Besides clearing the logged-in flag, raising update_clubs and user_languages makes the next
     * getClubs and getVersions calls bypass the cache, so a different user does not see the
     * previous user's clubs or languages.
     */
    public void logout() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("user_is_logged_in", false);
        editor.putBoolean("bo.oei.lenguas.update_clubs", true);
        editor.putBoolean("bo.oei.lenguas.user_languages", true);
        editor.apply();
    }

    /**
     * Same two staleness flags as logout without touching login state; the next getClubs and
     * getVersions each refresh once and clear their own flag.
     */
    public void markClubsAndLanguagesStale() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("bo.oei.lenguas.update_clubs", true);
        editor.putBoolean("bo.oei.lenguas.user_languages", true);
        editor.apply();
    }

    public void denyLocation() {
        saveBoolean("bo.oei.lenguas.LOCATION_DENIED", true);
    }

    public void setVersionId(int versionId) {
        saveInt("version_id", versionId);
    }

    public void saveRoundToken(String token) {
        saveString("pref_ruk", token);
    }

    /**
     * Both ids go through one editor so they are applied together.
     */
    public void saveRankingIds(int roundId, int roundUserId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pref_rid", roundId);
        editor.putInt("pref_rui", roundUserId);
        editor.apply();
    }

    /**
     * Each helper uses apply(), which updates the in-memory preferences at once and writes to disk
     * asynchronously.
     */
    private void saveBoolean(String pref, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(pref, value);
        editor.apply();
    }

    private void saveInt(String pref, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(pref, value);
        editor.apply();
    }

    private void saveLong(String pref, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(pref, value);
        editor.apply();
    }

    private void saveString(String pref, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(pref, value);
        editor.apply();
    }

    /**
     * Removes every key of the saved round; the getters then fall back to 0, 0, "[]" and "".
     */
    public void clearRound() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("pref_rid");
        editor.remove("pref_rui");
        editor.remove("pref_ra");
        editor.remove("pref_ruk");
        editor.apply();
    }

    public String getAvatarUrl(String name) {
        // The name is appended as the file stem, so a name of "ana" yields a URL ending in
        // "/ana.png".
        return ApiSettings.url("http://api.adorable.io/avatars/120/") + name + ".png";
    }

    // Login
    public Maybe<SuccessResponse<Object>> registerDevice(UserDeviceRequest body) {
        // The device-token flag is written only when the server call emits; an empty completion or
        // an error leaves it false so sending can be attempted again.
        return webRepository.registerDevice(body).flatMap(data -> {
            saveBoolean("bo.oei.lenguas.DEVICE_TOKEN", true);
            return Maybe.just(data);
        });
    }

    private boolean isLevelUpdatePending(int id) {
        return containsId(getPendingLevelIds(), id);
    }

    /**
     * Linear scan; an empty array returns false.
     */
    private static boolean containsId(int[] ids, int id) {
        for (int pending : ids) {
            if (pending == id) return true;
        }
        return false;
    }

    /**
     * Appends without checking membership, so [3] with id 3 becomes [3, 3].
     */
    private static int[] withId(int[] ids, int id) {
        int[] added = Arrays.copyOf(ids, ids.length + 1);
        added[ids.length] = id;
        return added;
    }

    /**
     * Removes every occurrence, not just the first: [3, 5, 3] without 3 becomes [5]. The working
     * array is sized for the worst case and trimmed to count at the end.
     */
    private static int[] withoutId(int[] ids, int id) {
        int[] kept = new int[ids.length];
        int count = 0;
        for (int pending : ids) {
            if (pending != id) kept[count++] = pending;
        }
        return Arrays.copyOf(kept, count);
    }

    private int[] getPendingLevelIds() {
        String json = getUpdateLevels();
        // Reparsed from preferences on each call, so callers always see the latest saved array.
        return webRepository.getGson().fromJson(json, int[].class);
    }

    private boolean isContentUpdatePending(int id) {
        return containsId(getPendingContentIds(), id);
    }

    private int[] getPendingContentIds() {
        String json = getUpdateContent();
        return webRepository.getGson().fromJson(json, int[].class);
    }

    public Maybe<Token> login(LoginData loginData) {
        return webRepository.login(loginData);
    }

    public Maybe<Token> register(User user) {
        return webRepository.register(user);
    }

    // Versions
    public Maybe<List<Version>> getVersions(boolean refresh) {
        if (preferences.getBoolean("bo.oei.lenguas.user_languages", false)) {
            return fetchVersions(true)
                    .flatMap(list -> {
                        saveBoolean("bo.oei.lenguas.user_languages", false);
                        return Maybe.just(list);
                    });
        } else {
            return fetchVersions(refresh);
        }
    }

    private Maybe<List<Version>> fetchVersions(boolean refresh) {
        if (refresh) {
            // Zip emits only when both the cached and remote lists emit; the combiner diffs them,
            // dropVersionsWithoutId removes entries marked with id 0 and clears their dictionary
            // caches, and cacheVersions then replaces the version table with what remains.
            return cacheVersions(Maybe.zip(
                    database.getVersionDao().getAll(),
                    webRepository.getVersions(),
                    (offlineVersions, onlineVersions) -> mergeVersions(offlineVersions, onlineVersions))
                    .flatMap(mergedVersions -> Maybe.fromCallable(() -> dropVersionsWithoutId(mergedVersions)))
            );
        } else {
            // Without a refresh the cached list wins whenever it is non-empty; only a remote
            // fallback subscribes to version topics, since cached versions were subscribed when
            // they were first stored.
            return database.getVersionDao().getAll()
                    .filter(versions -> !versions.isEmpty())
                    .switchIfEmpty(getRemoteVersions()
                            .map(versions -> {
                                subscribeVersions(versions);
                                return versions;
                            })
                    );
        }
    }

    private Maybe<List<Version>> getRemoteVersions() {
        return cacheVersions(webRepository.getVersions());
    }

    /**
     * Replaces the whole version table: deleteAll runs before insertAll inside the callable, so
     * the table briefly holds nothing, and the original list is emitted unchanged.
     */
    private Maybe<List<Version>> cacheVersions(Maybe<List<Version>> source) {
        return source.flatMap(versions ->
                Maybe.fromCallable(() -> {
                    database.getVersionDao().deleteAll();
                    database.getVersionDao().insertAll(LessonHelper.convertVersions(versions));

                    return versions;
                })
        );
    }

    /**
     * Topic subscriptions are adjusted first, then versions whose dictionary changed are appended
     * to the online list for dropVersionsWithoutId to pick out.
     */
    private List<Version> mergeVersions(List<Version> offlineVersions, List<Version> onlineVersions) {

        updateVersionTopics(offlineVersions, onlineVersions);

        return addChangedVersions(offlineVersions, onlineVersions);
    }

    /**
     * Set differences rely on Version.equals: with offline {A, B} and online {B, C}, the device
     * unsubscribes from A's topic and subscribes to C's.
     */
    private void updateVersionTopics(List<Version> offlineVersions, List<Version> onlineVersions) {
        ArrayList<Version> unsubscribe = new ArrayList<>(offlineVersions);
        unsubscribe.removeAll(onlineVersions);
        unsubscribeVersions(unsubscribe);

        ArrayList<Version> subscribe = new ArrayList<>(onlineVersions);
        subscribe.removeAll(offlineVersions);
        subscribeVersions(subscribe);
    }

    private List<Version> addChangedVersions(List<Version> offlineVersions, List<Version> onlineVersions) {
        List<Version> update = findChangedVersions(offlineVersions, onlineVersions);
        // Mutates and returns the online list itself, so the marked offline entries sit alongside
        // the online ones until they are dropped.
        onlineVersions.addAll(update);

        return onlineVersions;
    }

    // Cached versions whose dictionary changed are marked with id 0 so their cache gets cleared
    private List<Version> findChangedVersions(List<Version> offlineVersions, List<Version> onlineVersions) {
        List<Version> list = new ArrayList<>();

        for (Version on : onlineVersions) {
            for (Version off : offlineVersions) {
                // Matching uses Version.equals, then the dictionary version numbers are compared;
                // e.g. cached dictionary version 3 against online 4 marks the cached entry.
                if (on.equals(off)) {

                    if (on.getDictionaryVersion() != off.getDictionaryVersion()) {
                        // Changes the cached object in place; the new dictionary version is copied
                        // onto it before it joins the result list.
                        off.setIdVersion(0);
                        off.setDictionaryVersion(on.getDictionaryVersion());
                        list.add(off);
                    }
                }
            }
        }

        return list;
    }

    private void unsubscribeVersions(List<Version> list) {
        for (Version version : list) {
            // Topic names are "version_" plus the id, e.g. id 12 gives "version_12"; the same
            // pattern is used for subscribing.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("version_" + version.getIdVersion());
        }
    }

    private void subscribeVersions(List<Version> list) {
        for (Version version : list) {
            FirebaseMessaging.getInstance().subscribeToTopic("version_" + version.getIdVersion());
        }
    }

    /**
     * Collects entries with id 0 first and removes them afterwards with removeAll, which avoids
     * modifying the list while iterating it.
     */
    private List<Version> dropVersionsWithoutId(List<Version> versions) {

        List<Version> list = new ArrayList<>();

        for (Version version : versions) {
            if (version.getIdVersion() == 0) {
                list.add(version);
                deleteDictionaryCache(version);
            }
        }

        versions.removeAll(list);
        return versions;
    }

    /**
     * Deletes the dictionary's words, every CardTintec row regardless of dictionary, and
     * downloaded audio files named "word_audio_<dictionary>-…", the naming that getAudioUri and
     * deleteWordAudio share.
     */
    private void deleteDictionaryCache(Version version) {
        Log.i("LenguasRepository", "clearCache: deleting dictionary: " + version.getDictionary());
        database.getWordDao().deleteByDictionary(version.getDictionary());
        database.getCardTintecDao().deleteAll();

        File folder = context.getFilesDir();
        if (folder.exists()) {
            for (String audio : folder.list()) {
                // For dictionary "abc" this deletes "word_audio_abc-17" but not
                // "word_audio_abcd-17", because the prefix includes the trailing dash.
                if (audio.startsWith("word_audio_" + version.getDictionary() + "-")) {
                    File file = new File(folder, audio);
                    file.delete();
                }
            }
        }
    }

    // Enrollment
    public Maybe<EnrollResponse> enroll(EnrollRequest body) {
        return webRepository.enroll(body);
    }

    /**
     * Un-enrolling is sent through the same enrollment-update endpoint as other enrollment
     * changes.
     */
    public Maybe<SuccessResponse<Object>> unenroll(EnrollRequest enrollRequest) {
        return webRepository.updateEnrollment(enrollRequest);
    }

    // Dictionaries
    public Maybe<List<Version>> getDictionaries() {
        return webRepository.getVersionHistory();
    }

    public Maybe<List<LanguageScore>> getLanguageScores() {
        return webRepository.fetchLanguageScores();
    }

    public Maybe<UserSelf> getUserSelf() {
        return webRepository.fetchSelf();
    }

    /**
     * The files-dir contents are deleted immediately when this method is called, while the table
     * deletions run only when the returned Maybe is subscribed.
     */
    public Maybe<Boolean> clearCache() {
        deleteAppFiles();

        return Maybe.fromCallable(() -> {
            // Remove database
            database.getWordDao().deleteAll();
            database.getCardTintecDao().deleteAll();
            database.getVersionDao().deleteAll();
            database.getLevelDao().deleteAll();
            database.getClubDao().deleteAll();
            database.getTournamentDao().deleteAll();
            return true;
        }).map(data -> true);
    }

    /**
     * Deletes each entry directly under the app files dir with File.delete, which does not remove
     * non-empty subdirectories.
     */
    private void deleteAppFiles() {
        File folder = context.getFilesDir();
        if (folder.exists()) {
            for (String file : folder.list()) {
                File f = new File(folder, file);
                f.delete();
            }
        }
    }

    // Levels
    public Maybe<List<Level>> getLevels(int versionId, boolean refresh) {
        if (isLevelUpdatePending(versionId)) {
            return getLevelsWithUpdates(versionId);
        } else if (isContentUpdatePending(versionId)) {
            return fetchLevels(versionId, true);
        } else {
            return fetchLevels(versionId, refresh);
        }
    }

    private Maybe<List<Level>> fetchLevels(int versionId, boolean refresh) {
        if (refresh) {
            // The remote branch of the zip already writes levels and themes through cacheLevels;
            // the combiner then deletes cached levels and themes that the server no longer
            // returns.
            return Maybe.zip(
                    getCachedLevels(versionId),
                    getRemoteLevels(versionId),
                    (offlineLevels, onlineLevels) -> mergeLevels(offlineLevels, onlineLevels))
                    .flatMap(levels ->
                            Maybe.fromCallable(() -> {
                                // After a refresh, the version is no longer pending under
                                // update_content.
                                saveContentUpdates(withoutId(getPendingContentIds(), versionId));
                                return levels;
                            })
                    );
        } else {
            // A non-empty cache is returned as is; otherwise the remote list is fetched and
            // cached.
            return getCachedLevels(versionId)
                    .filter(list -> !list.isEmpty())
                    .switchIfEmpty(getRemoteLevels(versionId));
        }
    }

    private void addPendingLevel(int versionId) {
        // Appends even if the id is already present; withoutId later removes all copies.
        int[] ids = withId(getPendingLevelIds(), versionId);
        saveLevelUpdates(ids);
    }

    private Maybe<List<Level>> getCachedLevels(int versionId) {
        // Database rows are converted to Level models by LessonHelper.toLevels.
        return database.getLevelDao().getLevels(versionId)
                .map(LessonHelper::toLevels);
    }

    private Maybe<List<Level>> getRemoteLevels(int versionId) {
        return cacheLevels(webRepository.getLevels(versionId));
    }

    private List<Level> mergeLevels(List<Level> offlineLevels, List<Level> onlineLevels) {
        // Levels present in the cache but absent online are deleted; rows for levels still present
        // are left to the insertAll in cacheLevels.
        List<Level> removedLevels = new ArrayList<>(offlineLevels);
        removedLevels.removeAll(onlineLevels);
        database.getLevelDao().delete(LessonHelper.convertLevels(removedLevels));

        // Receives only the removed levels as its offline side, so a theme is deleted only when
        // its level disappeared and no online level still carries it.
        updateThemes(removedLevels, onlineLevels);
        return onlineLevels;
    }

    private void updateThemes(List<Level> offlineLevels, List<Level> onlineLevels) {

        List<Theme> offlineThemes = extractThemes(offlineLevels);
        // Theme set difference relies on Theme.equals; e.g. removed level themes {T1, T2} minus
        // online themes {T2} deletes only T1.
        offlineThemes.removeAll(extractThemes(onlineLevels));
        database.getThemeDao().delete(LessonHelper.convertThemes(offlineThemes));
    }

    private void addPendingContent(int versionId) {
        int[] ids = withId(getPendingContentIds(), versionId);
        saveContentUpdates(ids);
    }

    private void saveContentUpdates(int[] ids) {
        saveString("bo.oei.lenguas.update_content", webRepository.getGson().toJson(ids));
    }

    private Maybe<List<Level>> cacheLevels(Maybe<List<Level>> source) {
        // Levels are inserted first and then their themes, in the same chain, so both tables are
        // written before the list is emitted.
        return cacheThemes(source
                .flatMap(data ->
                        Maybe.fromCallable(() -> {
                            database.getLevelDao().insertAll(LessonHelper.convertLevels(data));
                            return data;
                        })
                ));
    }

    private Maybe<List<Level>> cacheThemes(Maybe<List<Level>> source) {
        return source
                .flatMap(levels -> Maybe.fromCallable(() -> {
                    List<Theme> themes = extractThemes(levels);
                    database.getThemeDao().insertAll(LessonHelper.convertThemes(themes));
                    return levels;
                }));
    }

    /**
     * Flattens each level's themes in order; duplicates across levels are kept.
     */
    private List<Theme> extractThemes(List<Level> levels) {
        List<Theme> themes = new ArrayList<>();
        for (Level level : levels) {
            themes.addAll(level.getThemes());
        }
        return themes;
    }

    // Combines the levels with the theme lesson counts and restrictions
    private Maybe<List<Level>> getLevelsWithUpdates(int versionId) {
        // The fallback uses webRepository.fetchLevels directly; caching happens once, around the
        // zipped result.
        Maybe<List<Level>> levels = getCachedLevels(versionId)
                .filter(list -> !list.isEmpty())
                .switchIfEmpty(webRepository.fetchLevels(versionId));

        // Zip waits for the levels, theme lesson counts and theme restrictions, and
        // webRepository.mergeLevels combines the three; the merged levels and their themes are
        // then cached.
        return cacheLevels(Maybe.zip(
                levels,
                webRepository.fetchThemeLessonCounts(versionId),
                webRepository.fetchThemeRestriction(versionId),
                webRepository::mergeLevels)
                .flatMap(data -> {
                    // The version id is written back into update_levels after a successful merge,
                    // so getLevels keeps taking this branch until removePendingLevel clears it.
                    addPendingLevel(versionId);
                    return Maybe.just(data);
                }));
    }

    // Pet
    public Maybe<PetScore> getPetScore(int versionId) {
        return webRepository.fetchPetScore(versionId);
    }

    public Maybe<List<LessonCard>> getLessonCards(int lessonId) {
        return webRepository.fetchLessonCards(lessonId);
    }

    private void saveLevelUpdates(int[] ids) {
        saveString("bo.oei.lenguas.update_levels", webRepository.getGson().toJson(ids));
    }

    /**
     * Appending and then stripping the id leaves the array with no copy of it: for id 4, [2, 4, 2]
     * becomes [2, 4, 2, 4] and then [2, 2].
     */
    public void removePendingLevel(int versionId) {
        int[] ids = getPendingLevelIds();
        ids = withId(ids, versionId);
        ids = withoutId(ids, versionId);
        saveLevelUpdates(ids);
    }

    // Lesson data
    public Maybe<List<Lesson>> getLessons(int themeId, boolean refresh) {
        // A refresh skips the cache and replaces the theme's cached lessons with the remote list.
        if (refresh) {
            return cacheLessons(getRemoteLessons(themeId), themeId);
        }

        return getCachedLessons(themeId)
                .filter(list -> !list.isEmpty())
                .switchIfEmpty(cacheLessons(getRemoteLessons(themeId), themeId));
    }

    public Maybe<List<Lesson>> getLessonsWithRemote(int themeId) {

        // Lessons come from the cache or the server, are combined with the theme's remote lesson
        // scores by LessonHelper.mergeLessonScores, and the scored list is written back over the
        // theme's cached lessons.
        return cacheLessons(Maybe.zip(
                this.getCachedLessons(themeId)
                        .filter(lessons -> !lessons.isEmpty())
                        .switchIfEmpty(getRemoteLessons(themeId)),
                webRepository.fetchLessonScores(themeId),
                LessonHelper::mergeLessonScores
        ), themeId);
    }


    private Maybe<List<Lesson>> getRemoteLessons(int themeId) {
        return webRepository.getLessons(themeId);
    }

    private Maybe<List<Lesson>> getCachedLessons(int themeId) {
        return database.getLessonDao()
                .getLessons(themeId);
    }

    private Maybe<List<Lesson>> cacheLessons(Maybe<List<Lesson>> source, int themeId) {
        return source.flatMap(data ->
                Maybe.fromCallable(() -> {
                    // Deleting by theme before inserting ensures lessons removed remotely do not
                    // remain cached for that theme.
                    database.getLessonDao().deleteByTheme(themeId);
                    database.getLessonDao().insertAll(LessonHelper.convertLessons(data));
                    return data;
                }));
    }

    public Maybe<Lesson> getLesson(int lessonId) {
        return webRepository.fetchLesson(lessonId);
    }

    public Maybe<List<LessonCard>> getPracticeCards(int versionId) {
        return webRepository.fetchPracticeCards(versionId);
    }

    // Dictionary card
    public Maybe<Word> getWord(String wordId) {
        // retry(2) resubscribes the whole chain on error, so both the cache lookup and the remote
        // fetch can run up to three times in total.
        return database.getWordDao()
                .getWord(wordId)
                .switchIfEmpty(getRemoteWord(wordId))
                .retry(2L);
    }

    private Maybe<Word> getRemoteWord(String wordId) {
        return cacheWord(webRepository.findWord(wordId));
    }

    private Maybe<Word> cacheWord(Maybe<Word> source) {
        // The fetched word is inserted and then emitted; an empty remote result inserts nothing.
        return source.flatMap(word -> Maybe.fromCallable(() -> {
            database.getWordDao().insert(word);
            return word;
        }));
    }

    public Maybe<File> getWordAudio(String path) {
        return audioStore.getWordAudio(path);
    }

    public void releaseAudioPlayer() {
        audioStore.resetAndRelease();
    }

    public Maybe<String> getWordMediaPath(String wordId) {
        // An empty cached path counts as missing, so the media path is fetched remotely; the whole
        // chain is retried up to twice on error.
        return database.getWordDao()
                .getMediaPath(wordId)
                .filter(cachedPath -> !cachedPath.isEmpty())
                .switchIfEmpty(getRemoteWordMediaPath(wordId))
                .retry(2L);
    }

    private Maybe<String> getRemoteWordMediaPath(String wordId) {
        return cacheWordMedia(fetchWordMedia(wordId), wordId);
    }

    private Maybe<String> fetchWordMedia(String wordId) {
        // An empty remote path ends the Maybe without a value, so nothing is written to the cache
        // and the caller receives an empty completion.
        return webRepository.fetchWordMedia(wordId)
                .map(WordMedia::getPath)
                .filter(fetchedPath -> !fetchedPath.isEmpty());
    }

    private Maybe<String> cacheWordMedia(Maybe<String> source, String wordId) {
        return source
                .flatMap(path -> Maybe.fromCallable(() -> {
                    // Updates only the media path column of the existing word row for wordId.
                    database.getWordDao().updateMediaPath(wordId, path);
                    return path;
                }));
    }

    // Dictionary picture card
    public Maybe<CardTintec> getCardTintec(String wordId) {
        // A cache miss falls back to the remote card; here only the remote fetch is retried, up to
        // twice.
        return database.getCardTintecDao()
                .getCard(wordId)
                .filter(card -> card != null)
                .switchIfEmpty(getRemoteCardTintec(wordId));
    }

    private Maybe<CardTintec> getRemoteCardTintec(String wordId) {
        return cacheCardTintec(webRepository.fetchCardTintec(wordId).retry(2L));
    }

    private Maybe<CardTintec> cacheCardTintec(Maybe<CardTintec> source) {
        return source.flatMap(card -> Maybe.fromCallable(() -> {
            database.getCardTintecDao().insert(card);
            return card;
        }));
    }

    // Progress
    public Maybe<ProgressResponse> saveLessonProgress(ProgressRequest body) {
        return webRepository.saveLessonProgress(body);
    }

    public Maybe<ProgressResponse> savePracticeProgress(ProgressRequest body) {
        return webRepository.savePracticeProgress(body);
    }

    public Maybe<ProgressResponse> saveReviewProgress(ProgressRequest body) {
        return webRepository.saveReviewProgress(body);
    }

    // User ranking
    public Maybe<RankingSelf> getRankingSelf(int versionId, String scope) {
        return webRepository.fetchRankingSelf(versionId, scope);
    }

    // Tournaments
    public Maybe<String> requestRoundToken(int roundId) {
        // Emits only the key string from the round-key response; the caller can keep it with
        // saveRoundToken.
        return webRepository.fetchRoundKey(roundId)
                .map(RoundKey::getKey);
    }

    public Maybe<List<LessonCard>> getRoundCards(int roundId, RoundRequest body) {
        return webRepository.fetchRoundCards(roundId, body);
    }

    public Maybe<RoundSaveResponse> saveRound(RoundSaveRequest body) {
        return webRepository.saveRound(body);
    }

    public Maybe<List<Tournament>> getTournaments(String status, boolean refresh) {
        // Maps the status to its timestamp key; a status other than current, soon or previous maps
        // to an empty key, which isTournamentStale treats as not stale.
        String prefName = statusToPrefKey(status);

        // Current and soon lists are refetched when older than an hour or when refresh is
        // requested; otherwise a non-empty cached list for that status is returned.
        if (isTournamentStale(prefName) || refresh) {
            return fetchTournaments(status);
        } else {
            return database.getTournamentDao().getByStatus(status)
                    .filter(list -> !list.isEmpty())
                    .switchIfEmpty(getRemoteTournaments(status));
        }
    }

    private boolean isTournamentStale(String prefName) {
        // Only current and soon tournaments expire by time; previous tournaments are refetched
        // only on explicit refresh or when the cache for them is empty.
        return (prefName.equals("bo.oei.lenguas.update_current") || prefName.equals("bo.oei.lenguas.update_soon")) &&
                isRefreshDue(prefName);
    }

    private String statusToPrefKey(String status) {
        String prefName = "";
        switch (status) {
            case "current":
                prefName = "bo.oei.lenguas.update_current";
                break;
            case "soon":
                prefName = "bo.oei.lenguas.update_soon";
                break;
            case "previous":
                prefName = "bo.oei.lenguas.update_previous";
                break;
        }
        return prefName;
    }

    private boolean isRefreshDue(String prefName) {
        Date now = GregorianCalendar.getInstance().getTime();
        long lastFetch = preferences.getLong(prefName, 0);
        // Due when now is past the last fetch plus 3,600,000 ms; a stored 1,000,000 becomes due
        // after 4,600,000, and a missing key (0) is due immediately.
        return now.after(new Date(lastFetch + (60 * 60 * 1000)));
    }

    private Maybe<List<Tournament>> fetchTournaments(String status) {
        // Zip subscribes to the cached read and the network call only when the flatMap below
        // subscribes to it, which is after deleteAll has run.
        Maybe<List<Tournament>> source = Maybe.zip(
                database.getTournamentDao().getByStatus(status),
                webRepository.fetchTournaments(status),
                (offlineTournaments, onlineTournaments) -> mergeTournaments(offlineTournaments, onlineTournaments));

        // deleteAll clears tournaments of every status, so cached rows for the other statuses are
        // gone and their next non-refresh read falls back to the server.
        return Maybe.fromCallable(() -> {
            database.getTournamentDao().deleteAll();
            return true;
        }).flatMap(data ->
                cacheTournaments(source, status)
        );
    }

    private Maybe<List<Tournament>> getRemoteTournaments(String status) {
        // Tournaments fetched because the cache was empty are subscribed to directly, since no
        // cached set exists to diff against.
        return cacheTournaments(webRepository.fetchTournaments(status), status)
                .flatMap(tournaments ->
                        Maybe.fromCallable(() -> {
                            subscribeTournaments(tournaments);
                            return tournaments;
                        }));
    }

    private void markTournamentFetched(String status) {
        // Stores the current time in epoch milliseconds under the status key read by isRefreshDue.
        saveLong(statusToPrefKey(status), GregorianCalendar.getInstance().getTime().getTime());
    }

    private Maybe<List<Tournament>> cacheTournaments(Maybe<List<Tournament>> source, String status) {
        return source.flatMap(tournaments ->
                Maybe.fromCallable(() -> {
                    // Each tournament is stamped with the requested status before insertion so
                    // getByStatus can find it, and the fetch time is recorded after the insert.
                    List<Tournament> updated = setTournamentStatus(tournaments, status);
                    database.getTournamentDao().insertAll(LessonHelper.convertTournaments(updated));
                    markTournamentFetched(status);
                    return tournaments;
                })
        );
    }

    private List<Tournament> setTournamentStatus(List<Tournament> tournaments, String status) {
        for (int i = 0; i < tournaments.size(); i++) {
            tournaments.get(i).setStatus(status);
        }
        return tournaments;
    }

    /**
     * Set differences rely on Tournament.equals: topics are added for online tournaments not
     * cached and removed for cached ones no longer online; the online list is returned unchanged.
     */
    private List<Tournament> mergeTournaments(List<Tournament> offlineTournaments, List<Tournament> onlineTournaments) {
        // Subscribe to new topics
        ArrayList<Tournament> subscribe = new ArrayList<>(onlineTournaments);
        subscribe.removeAll(offlineTournaments);
        subscribeTournaments(subscribe);

        // Unsubscribe from not active anymore topics
        ArrayList<Tournament> unsubscribe = new ArrayList<>(offlineTournaments);
        unsubscribe.removeAll(onlineTournaments);
        unsubscribeTournaments(unsubscribe);

        return onlineTournaments;
    }

    private void subscribeTournaments(List<Tournament> tournaments) {
        for (Tournament tournament : tournaments) {
            // Topic names are "tournament_" plus the id, e.g. id 7 gives "tournament_7".
            FirebaseMessaging.getInstance().subscribeToTopic("tournament_" + tournament.getId());
        }
    }

    private void unsubscribeTournaments(List<Tournament> tournaments) {
        for (Tournament tournament : tournaments) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("tournament_" + tournament.getId());
        }
    }

    public Maybe<List<ThemeTournament>> getThemeTournaments(int tournamentId, boolean refresh) {
        // Without refresh, a non-empty cached list for the tournament is returned; otherwise the
        // remote list is fetched and inserted.
        if (!refresh) {
            return database.getThemeTournamentDao().getByTournament(tournamentId)
                    .filter(list -> !list.isEmpty())
                    .switchIfEmpty(getRemoteThemeTournaments(tournamentId));
        } else {
            return getRemoteThemeTournaments(tournamentId);
        }
    }

    private Maybe<List<ThemeTournament>> getRemoteThemeTournaments(int tournamentId) {
        Maybe<List<ThemeTournament>> source = webRepository.fetchThemeTournaments(tournamentId);

        return cacheThemeTournaments(source, tournamentId);
    }

    private Maybe<List<ThemeTournament>> cacheThemeTournaments(Maybe<List<ThemeTournament>> source, int tournamentId) {
        return source.flatMap(themes ->
                Maybe.fromCallable(() -> {
                    // Every theme is stamped with the tournament id so getByTournament can find
                    // it; unlike lessons, earlier rows are not deleted first.
                    List<ThemeTournament> updated = setThemeTournamentId(themes, tournamentId);
                    database.getThemeTournamentDao().insertAll(LessonHelper.convertThemeTournaments(updated));
                    return themes;
                })
        );
    }

    private List<ThemeTournament> setThemeTournamentId(List<ThemeTournament> themes, int tournamentId) {
        for (int i = 0; i < themes.size(); i++) {
            themes.get(i).setIdTournament(tournamentId);
        }
        return themes;
    }

    public Maybe<List<TournamentParticipant>> getParticipants(int tournamentId, boolean refresh) {
        // Same cache-or-remote rule as getThemeTournaments, keyed by tournament id.
        if (!refresh) {
            return database.getParticipantDao().getByTournament(tournamentId)
                    .filter(list -> !list.isEmpty())
                    .switchIfEmpty(getRemoteParticipants(tournamentId));
        } else {
            return getRemoteParticipants(tournamentId);
        }
    }

    private Maybe<List<TournamentParticipant>> getRemoteParticipants(int tournamentId) {
        Maybe<List<TournamentParticipant>> source = webRepository.fetchTournamentParticipants(tournamentId);

        return cacheParticipants(source, tournamentId);
    }

    private Maybe<List<TournamentParticipant>> cacheParticipants(Maybe<List<TournamentParticipant>> source, int tournamentId) {
        return source.flatMap(participants ->
                Maybe.fromCallable(() -> {
                    // Every participant is stamped with the tournament id before insertion so
                    // getByTournament can find them.
                    List<TournamentParticipant> updated = setParticipantTournamentId(participants, tournamentId);
                    database.getParticipantDao().insertAll(LessonHelper.convertParticipants(updated));
                    return participants;
                })
        );
    }

    private List<TournamentParticipant> setParticipantTournamentId(List<TournamentParticipant> participants, int tournamentId) {
        for (int i = 0; i < participants.size(); i++) {
            participants.get(i).setIdTournament(tournamentId);
        }
        return participants;
    }

    public Maybe<SuccessResponse<Object>> submitCi(UserCiRequest body) {
        return webRepository.verifyUserCi(body);
    }

    public Maybe<List<Round>> enrollTournament(TournamentEnrollRequest body) {
        return webRepository.enrollTournament(body);
    }

    public Maybe<List<Round>> getRounds(int tournamentId) {
        return webRepository.fetchTournamentRounds(tournamentId);
    }

    public Maybe<LenguasResponse<List<TournamentIndividualRanking>>> getIndividualRanking(int tournamentId, int page) {
        return webRepository.fetchIndividualRanking(tournamentId, page);
    }

    public Maybe<List<TournamentClubRanking>> getClubRanking(int tournamentId) {
        return webRepository.fetchTournamentClubRanking(tournamentId);
    }

    public Maybe<TournamentOrganizationRanking[]> getOrganizationRanking(int tournamentId) {
        return webRepository.fetchOrganizationRanking(tournamentId);
    }

    // User clubs
    public Maybe<List<Club>> getClubs(boolean refresh) {
        // The update_clubs flag overrides refresh: a full merge runs, and the flag is cleared only
        // after the merged list emits, so a failed fetch leaves it set.
        if (preferences.getBoolean("bo.oei.lenguas.update_clubs", false)) {
            return fetchClubs()
                    .flatMap(data -> Maybe
                            .fromCallable(() -> {
                                saveBoolean("bo.oei.lenguas.update_clubs", false);
                                return data;
                            }));
        } else if (refresh) {
            return fetchClubs();
        } else {
            // Without a flag or refresh, a non-empty cache wins; otherwise the server list is
            // cached and every club in it is subscribed to.
            return database.getClubDao().getAll()
                    .filter(list -> !list.isEmpty()).switchIfEmpty(fetchClubsAndCache());
        }
    }

    private Maybe<List<Club>> fetchClubs() {
        // Zip waits for both the cached and remote club lists, and mergeClubs performs all the
        // writes and topic changes.
        return Maybe.zip(
                this.database.getClubDao().getAll(),
                this.webRepository.fetchClubs(),
                (offlineClubs, onlineClubs) -> mergeClubs(offlineClubs, onlineClubs));
    }

    private Maybe<List<Club>> fetchClubsAndCache() {
        return cacheClubs(webRepository.fetchClubs());
    }

    private Maybe<List<Club>> cacheClubs(Maybe<List<Club>> source) {
        return source.flatMap(clubs ->
                Maybe.fromCallable(() -> {
                    // Saving runs before subscribing, so the organizations and clubs are stored
                    // before any club topic is subscribed.
                    saveClubs(clubs);
                    subscribeClubs(clubs);
                    return clubs;
                }));
    }

    /**
     * Set differences rely on Club.equals: with cached {A, B} and online {B, C}, C is subscribed,
     * B and C are saved, and A is unsubscribed and deleted.
     */
    private List<Club> mergeClubs(List<Club> offlineClubs, List<Club> onlineClubs) {
        // Subscribe to new channels
        ArrayList<Club> subscribe = new ArrayList<>(onlineClubs);
        subscribe.removeAll(offlineClubs);
        subscribeClubs(subscribe);

        // Save changes
        saveClubs(onlineClubs);

        // Unsubscribe from not active anymore
        ArrayList<Club> unsubscribe = new ArrayList<>(offlineClubs);
        unsubscribe.removeAll(onlineClubs);
        unsubscribeClubs(unsubscribe);

        // Delete not active anymore
        deleteClubs(unsubscribe);

        return onlineClubs;
    }

    private void subscribeClubs(List<Club> list) {
        for (Club club : list) {
            // Topic names are "club_" plus the club id, e.g. id 5 gives "club_5".
            FirebaseMessaging.getInstance().subscribeToTopic("club_" + club.getIdClub());
        }
    }

    private void unsubscribeClubs(List<Club> list) {
        for (Club club : list) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("club_" + club.getIdClub());
        }
    }

    private void deleteClubs(List<Club> list) {
        database.getClubDao().delete(LessonHelper.convertClubs(list));
    }

    private void saveClubs(List<Club> clubs) {
        // Organizations must be stored first because saveOrganizations copies each organization id
        // onto its club before the clubs are converted and inserted.
        saveOrganizations(clubs);
        database.getClubDao().insertAll(LessonHelper.convertClubs(clubs));
    }

    private void saveOrganizations(List<Club> clubs) {
        for (Club club : clubs) {
            // Clubs without an organization are skipped and keep whatever organization id they
            // already carry.
            if (club.getOrganization() != null) {
                database.getOrganizationDao().insertAll(new Organization[]{club.getOrganization()});
                club.setIdOrganization(club.getOrganization().getIdOrganization());
            }
        }
    }

    public Maybe<Organization> getOrganization(int id) {
        // Reads only the local table, so it finds organizations that saveOrganizations stored
        // while clubs were loaded.
        return database.getOrganizationDao().getOrganization(id);
    }

    public Maybe<ResponseJoinedClub> joinClub(ClubRequest body) {
        return webRepository.joinClub(body);
    }

    public Maybe<List<ClubIcon>> getClubIcons() {
        return webRepository.fetchClubIcons();
    }

    public Maybe<Object> createClub(ClubCreateRequest body) {
        return webRepository.createClub(body);
    }

    public Maybe<List<ClubMember>> getClubMembers(int id) {
        return webRepository.fetchClubMembers(id);
    }

    public Maybe<TokenInvitation> getInvitation(int id) {
        return webRepository.fetchTokenInvitation(id);
    }

    public void copyInvitationCode(String code) {
        // getSystemService may return null, in which case nothing is copied and no toast is shown.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label describes the clip for the system; only the code itself is the copied text.
        ClipData clip = ClipData.newPlainText("Código de invitación", code);

        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            showToast(R.string.club_code_copied);
        }
    }

    public Maybe<SuccessResponse<Object>> leaveClub(int id) {
        return webRepository.leaveClub(id);
    }

    public Maybe<SuccessResponse<Object>> removeClubMember(int clubId, int userId) {
        return webRepository.removeClubMember(clubId, userId);
    }

    public Maybe<RankingSelf> getClubRankingSelf(int clubId, String versionId) {
        return webRepository.fetchClubRankingSelf(clubId, versionId);
    }

    public Maybe<List<ClubMemberVersion>> getClubMemberVersions(int clubId, int userId) {
        return webRepository.fetchClubMemberVersions(clubId, userId);
    }

    public Maybe<UserLessonStats[]> getUserLessonStats(int clubId, int userId, int versionId) {
        return webRepository.fetchUserLessonStats(clubId, userId, versionId);
    }

    public Maybe<List<ClubMemberVersion>> getClubMemberVersionsFor(int clubId, int userId) {
        return webRepository.fetchClubMemberVersionList(clubId, userId);
    }

    public Maybe<OrganizationRanking[]> getOrganizationRankings() {
        return webRepository.fetchOrganizationRankings();
    }

    public Maybe<ClubRanking[]> getClubRankings(int organizationId) {
        return webRepository.fetchClubRankings(organizationId);
    }

    /**
     * Chooses the loader from the MIME type derived from the URL: SVG goes through loadSvg, listed
     * raster types through the image loader with placeholder and error drawables, and a null,
     * empty or unrecognised URL shows the error drawable.
     */
    public void loadImage(ImageView imageView, String url, Fragment fragment, int placeholder, int error) {

        if (url != null && !url.isEmpty()) {
            String mimeType = getMimeType(url);

            if (mimeType != null && mimeType.equals("image/svg+xml")) {
                // On the SVG path the placeholder is shown only on failure; the error drawable is
                // not used.
                loadSvg(imageView, url, fragment, placeholder);
            } else if (mimeType != null && mimeTypes.contains(mimeType)) {
                SvgLoader.with(fragment)
                        .load(url)
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .placeholder(placeholder)
                                .error(error))
                        .into(imageView);
            } else {
                imageView.setImageResource(error);
            }
        } else {
            imageView.setImageResource(error);
        }
    }

    public void loadImageOrSvg(ImageView imageView, WebView webView, String url, Fragment fragment) {

        // Does nothing for an empty URL, a fragment not yet added, or a type that is neither SVG
        // nor a listed raster type, leaving both views as they were.
        if (url != null && !url.isEmpty() && fragment.isAdded()) {
            String mimeType = getMimeType(url);

            if (mimeType != null && mimeType.equals("image/svg+xml")) {
                loadSvgInWebView(imageView, webView, url, fragment);
            } else if (mimeType != null && mimeTypes.contains(mimeType)) {
                // For raster images the WebView is hidden with GONE and the hourglass drawable
                // serves as both placeholder and error.
                imageView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                SvgLoader.with(fragment)
                        .load(url)
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.drawable.ic_hourglass_grey)
                                .error(R.drawable.ic_hourglass_grey))
                        .into(imageView);
            }
        }
    }

    private String getMimeType(String url) {

        String type = "";

        if (url != null && !url.isEmpty()) {
            Uri uri = Uri.parse(url);

            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                type = context.getContentResolver().getType(uri);
            } else {
                String extension = "";
                if (url.lastIndexOf('.') != -1) {
                    // For "…/icon.PNG" the extension becomes "png" and maps to "image/png"; for
                    // "…/icon.png?v=2" it becomes "png?v=2", which has no mapping, so the result
                    // is null.
                    extension = url.substring(url.lastIndexOf('.') + 1);
                }
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return type;
    }

    private void loadSvg(ImageView view, String url, Fragment fragment, int placeholder) {

        // Skipped when the fragment is null or not added, because the loader is bound to the
        // fragment's lifecycle.
        if (fragment != null && fragment.isAdded()) {
            // Decodes the SVG into a PictureDrawable and attaches placeholderListener to handle
            // failure and layer type.
            SvgLoader.with(fragment)
                    .as(PictureDrawable.class)
                    .listener(placeholderListener(placeholder))
                    .load(Uri.parse(url))
                    .into(view);
        }
    }

    private void loadSvgInWebView(ImageView view, WebView webView, String url, Fragment fragment) {

        if (fragment != null && fragment.isAdded()) {
            // Same decode as loadSvg, but svgWebListener decides whether the ImageView or the
            // WebView ends up visible.
            SvgLoader.with(fragment)
                    .as(PictureDrawable.class)
                    .listener(svgWebListener(webView, url))
                    .load(Uri.parse(url))
                    .into(view);
        }
    }

    /**
     * Both callbacks return false, so the loader still updates the target after the listener runs.
     */
    private RequestListener<PictureDrawable> placeholderListener(int placeholder) {

        return new RequestListener<PictureDrawable>() {


            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<PictureDrawable> target, boolean isFirstResource) {
                ((ImageView) ((com.bumptech.glide.request.target.ImageViewTarget) target).getView()).setImageResource(placeholder);
                return false;
            }

            @Override
            public boolean onResourceReady(PictureDrawable resource, Object model, com.bumptech.glide.request.target.Target<PictureDrawable> target,
                    com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                ((ImageView) (
                        (com.bumptech.glide.request.target.ImageViewTarget) target)
                        .getView())
                        .setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                return false;
            }
        };
    }

    private RequestListener<PictureDrawable> svgWebListener(WebView webView, String url) {

        // Failure swaps to the WebView and renders the SVG through an HTML page; success shows the
        // ImageView with a software layer and hides the WebView with INVISIBLE, keeping its space.
        return new RequestListener<PictureDrawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<PictureDrawable> target, boolean isFirstResource) {
                ImageView img = (ImageView) ((com.bumptech.glide.request.target.ImageViewTarget) target).getView();
                img.setLayerType(View.LAYER_TYPE_NONE, null);
                img.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);

                // The WebView becomes visible before the fallback page starts loading, and the
                // error is logged after that.
                loadHtmlSvg(webView, url);
                Log.w("LenguasRepository", "onLoadFailed: error loading svg", e);

                return false;
            }

            @Override
            public boolean onResourceReady(PictureDrawable resource, Object model, com.bumptech.glide.request.target.Target<PictureDrawable> target,
                    com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                ImageView img = (ImageView) ((com.bumptech.glide.request.target.ImageViewTarget) target).getView();
                img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                img.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                return false;
            }
        };
    }

    private void loadHtmlSvg(WebView webView, String url) {
        // Zoom is supported but its on-screen controls and scroll bars are hidden; overview mode
        // with a wide viewport fits the page to the view's width.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The URL is inserted into the img src of an inline page; a null base URL means no origin
        // is set for the page.
        webView.loadDataWithBaseURL(null,
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" /></head>" +
                        "<body style=\"{width: 100%}\"><center>" +
                        "<img style=\"{display: block; object-fit: cover; max-width: 100%; width: auto; height: auto}\" " +
                        "src=\"" + url + "\" /></center></body></html>", "text/html", null, null);
    }

    public void playWordAudio(String audioName, AudioListener listener) {
        // Audio names map to files in the app files dir, so playback works only after the file has
        // been downloaded there.
        Uri audio = getAudioUri(audioName);
        audioStore.playSound(audio, listener);
    }

    private Uri getAudioUri(String audioName) {
        File folder = context.getFilesDir();
        // For audio name "abc-17" the file is "word_audio_abc-17", the prefix that
        // deleteDictionaryCache matches on.
        File audio = new File(folder, "word_audio_" + audioName);
        return Uri.fromFile(audio);
    }

    public long getAudioDuration() {
        return audioStore.getDuration();
    }

    public void playCorrectSound() {
        audioStore.playCorrectSound();
    }

    public void playWrongSound() {
        audioStore.playWrongSound();
    }

    public void deleteWordAudio(String path) {

        // A null path is ignored; a missing file makes File.delete return false without throwing.
        if (path != null) {
            File folder = context.getFilesDir();
            File audio = new File(folder, "word_audio_" + path);
            audio.delete();
        }
    }

    /** The round's answers so far, read back by getSavedResponses when a round is restored. */
    public void saveResponses(String responses) {
        saveString("pref_ra", responses);
    }
}
