/*
 * Part of the stand-in for the app's REST backend (see BackendServer): one handler per call of
 * helpers.api.LenguasApi, doing that call's work on state kept in memory (users, tokens,
 * enrolments, progress, clubs, tournament entries and rounds). The courses, words, clubs and
 * tournaments it starts with come from backend/content.json.
 */
package bo.oei.xinka.lenguas.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Backend {

    private static final long TOKEN_LIFE_MILLIS = 60 * 60 * 1000L;
    /** Rows per page of a paged answer: small, so that the few seeded players span pages. */
    private static final int PAGE_SIZE = 2;

    private final Content content;
    private final Map<Integer, Course> versions = new LinkedHashMap<>();
    private final Map<Integer, Theme> themes = new LinkedHashMap<>();
    private final Map<Integer, Lesson> lessons = new LinkedHashMap<>();
    private final Map<String, Word> words = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Round> rounds = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Round keys: key -> {user id, round id, 1 once its attempt is counted}. */
    private final Map<String, int[]> roundKeys = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Backend() {
        content = new Gson().fromJson(new InputStreamReader(
                Backend.class.getResourceAsStream("/backend/content.json"), StandardCharsets.UTF_8), Content.class);
        for (Course version : content.versions) {
            versions.put(version.idVersion, version);
            for (Level level : version.levels) {
                for (Theme theme : level.themes) {
                    themes.put(theme.idTheme, theme);
                    for (Lesson lesson : theme.lessons) {
                        lesson.theme = theme;
                        lessons.put(lesson.idLesson, lesson);
                    }
                }
            }
        }
        for (Word word : content.words) words.put(word.idDictionaryWord, word);
        for (User user : content.users) users.put(user.idUser, user);
        for (Tournament tournament : content.tournaments) {
            for (Round round : tournament.rounds) {
                round.tournament = tournament;
                rounds.put(round.idRound, round);
            }
        }
        routes();
    }

    private void routes() {
        on("POST", "auth/login", false, this::login);
        on("POST", "auth/refresh", false, this::refreshToken);
        on("GET", "auth/self", true, this::getSelf);
        on("POST", "auth/register", false, this::register);
        on("POST", "devices", true, this::registerDevice);
        on("GET", "versions", true, this::getVersions);
        on("GET", "versions/history", false, this::getVersionHistory);
        on("POST", "enrollments", true, this::enroll);
        on("PUT", "enrollments", true, this::updateEnrollment);
        on("GET", "versions/{}/levels", true, this::getLevels);
        on("GET", "versions/{}/theme-lesson-counts", true, this::getThemeLessonCounts);
        on("GET", "versions/{}/theme-restriction", true, this::getThemeRestriction);
        on("GET", "versions/{}/pet-score", true, this::getPetScore);
        on("GET", "versions/{}/practice-cards", true, this::getPracticeCards);
        on("GET", "versions/{}/ranking", true, this::getRankingSelf);
        on("GET", "themes/{}/lessons", true, this::getLessons);
        on("GET", "themes/{}/lesson-scores", true, this::getLessonScores);
        on("GET", "lessons/{}", false, this::getLesson);
        on("GET", "lessons/{}/cards", true, this::getLessonCards);
        on("GET", "scores/languages", true, this::getLanguageScores);
        on("GET", "words", false, this::findWord);
        on("GET", "words/{}/media", false, this::getWordMedia);
        on("GET", "media", false, this::findWordMedia);
        on("GET", "informative-cards", false, this::getCardTintec);
        on("POST", "progress/lesson", true, call -> saveProgress(call, "LESSON_SALT_PLACEHOLDER", 10));
        on("POST", "progress/practice", true, call -> saveProgress(call, "PRACTICE_SALT_PLACEHOLDER", 2));
        on("POST", "progress/review", true, call -> saveProgress(call, "PRACTICE_SALT_PLACEHOLDER", 1));
        on("GET", "tournaments", true, this::getTournaments);
        on("GET", "tournaments/{}/themes", true, this::getThemeTournaments);
        on("GET", "tournaments/{}/participants", true, this::getTournamentParticipants);
        on("POST", "users/ci", true, this::verifyUserCi);
        on("POST", "tournaments/enrollments", true, this::enrollTournament);
        on("GET", "tournaments/{}/rounds", true, this::getTournamentRounds);
        on("GET", "rounds/{}/key", true, this::getRoundKey);
        on("POST", "rounds/{}/cards", true, this::getRoundCards);
        on("POST", "rounds/results", true, this::saveRound);
        on("GET", "tournaments/{}/ranking/individual", true, this::getIndividualRanking);
        on("GET", "tournaments/{}/ranking/clubs", true, this::getTournamentClubRanking);
        on("GET", "tournaments/{}/ranking/organizations", true, this::getTournamentOrganizationRanking);
        on("GET", "clubs", true, this::getClubs);
        on("POST", "clubs", true, this::createClub);
        on("POST", "clubs/join", true, this::joinClub);
        on("GET", "clubs/icons", true, this::getClubIcons);
        on("GET", "clubs/{}/members", true, this::getClubMembers);
        on("GET", "clubs/{}/invitation", true, this::getTokenInvitation);
        on("DELETE", "clubs/{}/membership", true, this::leaveClub);
        on("DELETE", "clubs/{}/members/{}", true, this::removeClubMember);
        on("GET", "clubs/{}/ranking", true, this::getClubRankingSelf);
        on("GET", "clubs/{}/members/{}/versions", true, this::getClubMemberVersions);
        on("GET", "clubs/{}/members/{}/lesson-versions", true, this::getClubMemberVersions);
        on("GET", "clubs/{}/members/{}/versions/{}/lessons", true, this::getUserLessonStats);
        on("GET", "organizations/ranking", true, this::getOrganizationRankings);
        on("GET", "organizations/{}/clubs/ranking", true, this::getClubRankings);
    }

    private void on(String method, String path, boolean needsToken, Function<Call, Object> handler) {
        routes.add(new Route(method, Pattern.compile(path.replace("{}", "([^/]+)")), needsToken, handler));
    }

    /**
     * Runs the call that the method and path name and returns its answer: {data, meta} when it
     * is a page, else {data}. A refusal is thrown as ApiError.
     */
    Object call(String method, String path, Map<String, String> query, JsonObject body, String authorization, String base) {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!route.method.equals(method) || !matcher.matches()) continue;
            Call call = new Call(matcher, query, body, base);
            call.token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
            if (route.needsToken) call.user = authenticate(call.token);
            Object data = route.handler.apply(call);
            return data instanceof Page ? data : map("data", data);
        }
        throw new ApiError(404, "Not found", null);
    }

    private User authenticate(String token) {
        if (token.isEmpty()) throw new ApiError(401, "Token not provided", null);
        Session session = sessions.get(token);
        if (session == null) throw new ApiError(401, "Token invalid", null);
        if (session.expiresAt <= System.currentTimeMillis()) throw new ApiError(401, "Token expired", null);
        return users.get(session.idUser);
    }

    void expireTokens() {
        for (Session session : sessions.values()) session.expiresAt = 0;
    }

    void endSessions() {
        sessions.clear();
    }

    void withdrawCourses() {
        versions.clear();
    }

    List<String> devices(String email) {
        return users.values().stream().filter(user -> user.email.equalsIgnoreCase(email))
                .flatMap(user -> user.devices.stream()).collect(Collectors.toList());
    }

    /**
     * The pitch of a word's recording, or 0 for an unknown word.
     */
    double pitch(String idWord) {
        int index = new ArrayList<>(words.keySet()).indexOf(idWord);
        return index < 0 ? 0 : 330 + 30 * index;
    }

    // Auth

    private Object login(Call call) {
        String email = call.string("email");
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email) && user.password.equals(call.string("password"))) {
                return map("token", issueToken(user.idUser));
            }
        }
        throw new ApiError(401, "Invalid email or password", null);
    }

    private String issueToken(int idUser) {
        String token = new BigInteger(130, random).toString(32);
        Session session = new Session();
        session.idUser = idUser;
        session.expiresAt = System.currentTimeMillis() + TOKEN_LIFE_MILLIS;
        sessions.put(token, session);
        return token;
    }

    /**
     * A token that is known, even expired, is swapped for a new one.
     */
    private Object refreshToken(Call call) {
        Session session = sessions.remove(call.token);
        if (session == null) throw new ApiError(401, "Token invalid", null);
        return map("token", issueToken(session.idUser));
    }

    private Object getSelf(Call call) {
        User user = call.user;
        return map("idUser", user.idUser, "alias", user.alias, "email", user.email,
                "person", map("firstName", user.firstName, "firstSurname", user.firstSurname,
                        "gender", user.gender, "birthDate", user.birthDate));
    }

    private Object register(Call call) {
        JsonObject account = call.body.has("user") ? call.body.getAsJsonObject("user") : new JsonObject();
        JsonObject person = call.body.has("person") ? call.body.getAsJsonObject("person") : new JsonObject();
        String email = string(account, "email");
        String alias = string(account, "alias");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", Collections.singletonList("El correo no es válido."));
        } else if (users.values().stream().anyMatch(user -> user.email.equalsIgnoreCase(email))) {
            errors.put("email", Collections.singletonList("El correo ya está registrado."));
        }
        if (alias.isEmpty()) {
            errors.put("alias", Collections.singletonList("El alias es obligatorio."));
        } else if (users.values().stream().anyMatch(user -> user.alias.equalsIgnoreCase(alias))) {
            errors.put("alias", Collections.singletonList("El alias ya está en uso."));
        }
        if (string(account, "password").isEmpty()) {
            errors.put("password", Collections.singletonList("La contraseña es obligatoria."));
        }
        if (!errors.isEmpty()) throw new ApiError(422, "The given data was invalid", errors);

        User user = new User();
        user.idUser = Collections.max(users.keySet()) + 1;
        user.email = email;
        user.alias = alias;
        user.password = string(account, "password");
        user.firstName = string(person, "firstName");
        user.firstSurname = string(person, "firstSurname");
        user.gender = string(person, "gender");
        user.birthDate = string(person, "birthDate");
        users.put(user.idUser, user);
        return map("idUser", user.idUser);
    }

    private Object registerDevice(Call call) {
        call.user.devices.add(call.string("token"));
        return map();
    }

    // Versions and enrolment

    private Object getVersions(Call call) {
        return call.user.enrolled.stream().map(id -> version(versions.get(id), call)).collect(Collectors.toList());
    }

    private Object getVersionHistory(Call call) {
        return versions.values().stream().map(version -> version(version, call)).collect(Collectors.toList());
    }

    private Map<String, Object> version(Course version, Call call) {
        return map("idVersion", version.idVersion, "language", version.language, "detail", version.detail,
                "catVersionStatus", version.catVersionStatus, "color", version.color,
                "imagePath", call.image(version.image), "dictionary", version.dictionary,
                "dictionaryVersion", version.dictionaryVersion);
    }

    private Object enroll(Call call) {
        Course version = find(versions, call.integer("idVersion"), "Course");
        call.user.enrolled.add(version.idVersion);
        return map("idVersion", version.idVersion);
    }

    /**
     * Ends the enrolment in the course; its points stay for a later return.
     */
    private Object updateEnrollment(Call call) {
        if (!call.user.enrolled.remove(call.integer("idVersion"))) throw new ApiError(404, "Not enrolled in this course", null);
        return map();
    }

    private Object getLevels(Call call) {
        Course version = find(versions, call.id(0), "Course");
        return version.levels.stream().map(level -> map("idLevel", level.idLevel, "idVersion", version.idVersion,
                "themes", level.themes.stream().map(theme -> map("idTheme", theme.idTheme, "idLevel", level.idLevel,
                        "idVersion", version.idVersion, "description", theme.description, "detail", theme.detail,
                        "iconUrl", call.image(theme.image))).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    private Object getThemeLessonCounts(Call call) {
        return themesOf(find(versions, call.id(0), "Course")).stream()
                .map(theme -> map("idTheme", theme.idTheme, "lessonCount", theme.lessons.size()))
                .collect(Collectors.toList());
    }

    /**
     * A theme stays locked until every lesson of the theme before it has been passed.
     */
    private Object getThemeRestriction(Call call) {
        List<Theme> ordered = themesOf(find(versions, call.id(0), "Course"));
        List<Integer> locked = new ArrayList<>();
        for (int i = 1; i < ordered.size(); i++) {
            if (locked.size() > 0 || ordered.get(i - 1).lessons.stream().anyMatch(lesson -> score(call.user, lesson) == 0)) {
                locked.add(ordered.get(i).idTheme);
            }
        }
        return map("idThemes", locked);
    }

    private Object getPetScore(Call call) {
        int points = call.user.points(find(versions, call.id(0), "Course").idVersion);
        Pet pet = content.pets.get(petLevel(points));
        return map("petName", pet.name, "petImage", call.image(pet.image), "points", points);
    }

    /**
     * The cards of the course's passed lessons, shuffled, at most 20.
     */
    private Object getPracticeCards(Call call) {
        List<JsonObject> cards = passedCards(call.user, find(versions, call.id(0), "Course"));
        Collections.shuffle(cards, random);
        return cards.subList(0, Math.min(20, cards.size()));
    }

    private List<JsonObject> passedCards(User user, Course version) {
        List<JsonObject> cards = new ArrayList<>();
        for (Theme theme : themesOf(version)) {
            for (Lesson lesson : theme.lessons) {
                if (score(user, lesson) > 0) cards.addAll(answerable(lesson, "TINTEC"));
            }
        }
        return cards;
    }

    /**
     * The user's place among the learners of the course, by points.
     */
    private Object getRankingSelf(Call call) {
        int idVersion = find(versions, call.id(0), "Course").idVersion;
        List<User> learners = users.values().stream().filter(user -> user.enrolled.contains(idVersion)).collect(Collectors.toList());
        return ranking(call.user, learners, idVersion);
    }

    private Map<String, Object> ranking(User user, List<User> among, int idVersion) {
        int points = user.points(idVersion);
        long ahead = among.stream().filter(other -> other.points(idVersion) > points).count();
        return map("position", ahead + 1, "points", points);
    }

    // Lessons

    private Object getLessons(Call call) {
        Theme theme = find(themes, call.id(0), "Theme");
        return theme.lessons.stream().map(lesson -> lesson(lesson, call)).collect(Collectors.toList());
    }

    private Map<String, Object> lesson(Lesson lesson, Call call) {
        return map("idLesson", lesson.idLesson, "idTheme", lesson.theme.idTheme, "description", lesson.description,
                "iconUrl", call.image(lesson.image), "score", call.user == null ? 0 : score(call.user, lesson));
    }

    private Object getLessonScores(Call call) {
        return find(themes, call.id(0), "Theme").lessons.stream()
                .map(lesson -> map("idLesson", lesson.idLesson, "score", score(call.user, lesson)))
                .collect(Collectors.toList());
    }

    /**
     * The lesson with that id with its cards; for a course id with no such lesson, the course's
     * first lesson (the trial lesson that a guest plays).
     */
    private Object getLesson(Call call) {
        Lesson lesson = lessons.get(call.id(0));
        if (lesson == null) {
            Course version = find(versions, call.id(0), "Lesson");
            lesson = version.levels.get(0).themes.get(0).lessons.get(0);
        }
        Map<String, Object> answer = lesson(lesson, call);
        answer.put("lessonCards", lesson.cards);
        return answer;
    }

    /**
     * The lesson's cards; for a course id with no such lesson, the cards of the course's lessons
     * passed so far (the review).
     */
    private Object getLessonCards(Call call) {
        if (lessons.containsKey(call.id(0))) return lessons.get(call.id(0)).cards;
        return passedCards(call.user, find(versions, call.id(0), "Lesson"));
    }

    private Object getLanguageScores(Call call) {
        return call.user.enrolled.stream().map(versions::get).map(version -> {
            int points = call.user.points(version.idVersion);
            Pet pet = content.pets.get(petLevel(points));
            return map("language", version.language, "languageImage", call.image(version.image),
                    "petName", pet.name, "petImage", call.image(pet.image), "coursePoints", points);
        }).collect(Collectors.toList());
    }

    // Dictionary

    private Object findWord(Call call) {
        Word word = words.get(call.query.get("word"));
        if (word == null) return Collections.emptyList();
        return Collections.singletonList(map("idDictionaryWord", word.idDictionaryWord,
                "dictionary", Integer.parseInt(word.idDictionaryWord.split("-")[0]),
                "graphemeSource", word.graphemeSource, "graphemeTarget", word.graphemeTarget,
                "meaningTarget", word.meaningTarget, "mediaPath", word.image == null ? "" : call.image(word.image)));
    }

    /**
     * The picture of the word.
     */
    private Object getWordMedia(Call call) {
        Word word = find(words, call.params.get(0), "Word");
        if (word.image == null) throw new ApiError(404, "The word has no picture", null);
        return map("path", call.image(word.image));
    }

    /**
     * Every media file of the word, its recording first.
     */
    private Object findWordMedia(Call call) {
        Word word = words.get(call.query.get("word"));
        List<Object> media = new ArrayList<>();
        if (word == null) return media;
        media.add(map("path", call.base + "media/audio/" + word.idDictionaryWord + ".wav"));
        if (word.image != null) media.add(map("path", call.image(word.image)));
        return media;
    }

    private Object getCardTintec(Call call) {
        for (JsonObject card : content.informativeCards) {
            if (card.get("idInformativeCard").getAsString().equals(call.query.get("word"))) return card;
        }
        throw new ApiError(404, "Informative card not found", null);
    }

    // Progress

    /**
     * Checks the hash the app builds (salt, user id, course id, lesson id for lessons, summary),
     * then scores the "cardKey:right:wrong|" summary: a card right at the first try earns
     * cardPoints, one right after a mistake half. A lesson pays only what beats its best result.
     */
    private Object saveProgress(Call call, String salt, int cardPoints) {
        User user = call.user;
        int idVersion = call.integer("idVersion");
        int idLesson = call.integer("idLesson");
        String progress = call.string("progress");
        boolean lesson = salt.startsWith("LESSON");
        String hashed = salt + user.idUser + idVersion + (lesson ? String.valueOf(idLesson) : "") + progress;
        if (!md5(hashed).equals(call.string("hash"))) throw new ApiError(422, "Invalid hash", map("hash", "invalid"));
        if (!user.enrolled.contains(idVersion)) throw new ApiError(403, "Not enrolled in this course", null);

        int earned = 0;
        int firstTry = 0;
        int cards = 0;
        for (String entry : progress.split("\\|")) {
            String[] parts = entry.split(":");
            if (parts.length < 3) continue;
            int right = Integer.parseInt(parts[parts.length - 2]);
            int wrong = Integer.parseInt(parts[parts.length - 1]);
            cards++;
            if (right > 0 && wrong == 0) firstTry++;
            if (right > 0) earned += wrong == 0 ? cardPoints : cardPoints / 2;
        }
        int newPoints = earned;
        if (lesson) {
            Lesson played = find(lessons, idLesson, "Lesson");
            newPoints = Math.max(0, earned - user.lessonPoints.getOrDefault(idLesson, 0));
            user.lessonPoints.put(idLesson, Math.max(earned, user.lessonPoints.getOrDefault(idLesson, 0)));
            user.lessonScores.put(played.idLesson, Math.max(score(user, played), cards == 0 ? 0 : firstTry / (float) cards));
        }
        int before = petLevel(user.points(idVersion));
        user.points.put(idVersion, user.points(idVersion) + newPoints);
        int after = petLevel(user.points(idVersion));
        Pet pet = content.pets.get(after);
        return map("newPoints", newPoints, "newPet", after > before,
                "newPetImage", call.image(pet.image), "newPetName", pet.name);
    }

    // Tournaments

    private Object getTournaments(Call call) {
        String status = call.query.getOrDefault("status", "");
        return content.tournaments.stream().filter(tournament -> status(tournament).equals(status))
                .map(tournament -> tournament(tournament, call)).collect(Collectors.toList());
    }

    private String status(Tournament tournament) {
        LocalDate today = LocalDate.now();
        if (today.isBefore(start(tournament))) return "soon";
        return today.isAfter(start(tournament).plusDays(tournament.days - 1)) ? "previous" : "current";
    }

    private LocalDate start(Tournament tournament) {
        return LocalDate.now().plusDays(tournament.startDay);
    }

    private Map<String, Object> tournament(Tournament tournament, Call call) {
        return map("id", tournament.id, "name", tournament.name, "language", versions.get(tournament.idVersion).language,
                "catTournamentType", tournament.catTournamentType, "catTournamentLevel", tournament.catTournamentLevel,
                "catPrizeType", tournament.catPrizeType, "prize", tournament.prize,
                "banner", tournament.banner == null ? null : call.image(tournament.banner),
                "startDate", start(tournament).toString(),
                "expirationDate", start(tournament).plusDays(tournament.days - 1).toString(),
                "systemDate", LocalDate.now().toString(), "lessonCardPoints", tournament.lessonCardPoints);
    }

    private Object getThemeTournaments(Call call) {
        Tournament tournament = tournament(call.id(0));
        return tournament.rounds.stream().map(round -> lessons.get(round.idLesson).theme).distinct()
                .map(theme -> map("idTournament", tournament.id, "idTheme", theme.idTheme, "description", theme.description))
                .collect(Collectors.toList());
    }

    private Object getTournamentParticipants(Call call) {
        Tournament tournament = tournament(call.id(0));
        return tournament.enrolled.stream().map(users::get).map(user -> map("idTournament", tournament.id,
                "idParticipant", user.idUser, "name", user.alias, "imagePath", call.base + "avatars/120/" + user.alias + ".png"))
                .collect(Collectors.toList());
    }

    private Tournament tournament(int id) {
        for (Tournament tournament : content.tournaments) {
            if (tournament.id == id) return tournament;
        }
        throw new ApiError(404, "Tournament not found", null);
    }

    /**
     * Keeps the identity card number (CI) that tournaments ask for: 5 to 10 digits.
     */
    private Object verifyUserCi(Call call) {
        String ci = call.string("ci").trim();
        if (!ci.matches("[0-9]{5,10}")) {
            throw new ApiError(422, "The given data was invalid", map("ci", Collections.singletonList("El CI no es válido.")));
        }
        call.user.ci = ci;
        return map();
    }

    /**
     * Errors carry a reason in detail: "closed" (the tournament is over), "ci" (no identity card
     * given yet), "course" (not learning the tournament's language).
     */
    private Object enrollTournament(Call call) {
        Tournament tournament = tournament(call.integer("idTournament"));
        if (status(tournament).equals("previous")) throw new ApiError(403, "The tournament is over", "closed");
        if (call.user.ci == null) throw new ApiError(403, "An identity card (CI) is needed", "ci");
        if (!call.user.enrolled.contains(tournament.idVersion)) throw new ApiError(403, "Not enrolled in the tournament's course", "course");
        tournament.enrolled.add(call.user.idUser);
        return rounds(tournament);
    }

    private Object getTournamentRounds(Call call) {
        Tournament tournament = tournament(call.id(0));
        if (!tournament.enrolled.contains(call.user.idUser)) throw new ApiError(403, "Not enrolled in the tournament", "enroll");
        return rounds(tournament);
    }

    private List<Object> rounds(Tournament tournament) {
        return tournament.rounds.stream().map(round -> map("id", round.idRound, "idRound", round.idRound)).collect(Collectors.toList());
    }

    /** Hands out a key for the round; its cards request starts the attempt. */
    private Object getRoundKey(Call call) {
        Round round = find(rounds, call.id(0), "Round");
        String key = new BigInteger(80, random).toString(32);
        roundKeys.put(key, new int[]{call.user.idUser, round.idRound, 0});
        return map("key", key);
    }

    private Result result(Tournament tournament, int idUser, int idRound) {
        for (Result result : tournament.results) {
            if (result.idUser == idUser && result.idRound == idRound) return result;
        }
        Result result = new Result();
        result.idUser = idUser;
        result.idRound = idRound;
        tournament.results.add(result);
        return result;
    }

    /**
     * Starts an attempt at the round, once per key, so a restored round is not counted again. A
     * final prize allows one attempt, an eliminatory one two, others three.
     */
    private Object getRoundCards(Call call) {
        Round round = find(rounds, call.id(0), "Round");
        int[] owner = roundKey(call.string("token"), call.user, round.idRound);
        Tournament tournament = round.tournament;
        if (!tournament.enrolled.contains(call.user.idUser)) throw new ApiError(403, "Not enrolled in the tournament", "enroll");
        if (!status(tournament).equals("current")) throw new ApiError(403, "The tournament is not open", "closed");
        if (owner[2] == 0) {
            Result result = result(tournament, call.user.idUser, round.idRound);
            int allowed = "FINAL".equals(tournament.catPrizeType) ? 1 : "ELIMINTR".equals(tournament.catPrizeType) ? 2 : 3;
            if (result.attempts >= allowed) throw new ApiError(403, "No attempts left", "attempts");
            result.attempts++;
            owner[2] = 1;
        }
        return answerable(lessons.get(round.idLesson), "TINTEC", "TINPAL");
    }

    private int[] roundKey(String key, User user, int idRound) {
        int[] owner = roundKeys.get(key);
        if (owner == null || owner[0] != user.idUser || owner[1] != idRound) {
            throw new ApiError(403, "Invalid round key", "key");
        }
        return owner;
    }

    /**
     * Scores the "position:answer:1|0|" answers (hash: their md5) at the tournament's points per
     * card; the round keeps its best result. The key serves one result.
     */
    private Object saveRound(Call call) {
        Round round = find(rounds, call.integer("rid"), "Round");
        roundKey(call.string("ruk"), call.user, round.idRound);
        String answers = call.string("answers");
        if (!md5(answers).equals(call.string("hash"))) throw new ApiError(422, "Invalid hash", map("hash", "invalid"));
        roundKeys.remove(call.string("ruk"));

        int cards = answerable(lessons.get(round.idLesson), "TINTEC", "TINPAL").size();
        int right = 0;
        for (String entry : answers.split("\\|")) {
            if (entry.endsWith(":1")) right++;
        }
        right = Math.min(right, cards);
        int points = right * round.tournament.lessonCardPoints;
        Result result = result(round.tournament, call.user.idUser, round.idRound);
        result.points = Math.max(result.points, points);
        return map("newPoints", points, "maxScore", right == cards);
    }

    private Object getIndividualRanking(Call call) {
        Tournament tournament = tournament(call.id(0));
        List<User> players = tournament.enrolled.stream().map(users::get)
                .sorted(Comparator.comparingInt((User user) -> tournamentPoints(tournament, user)).reversed())
                .collect(Collectors.toList());
        int pages = Math.max(1, (players.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.max(1, Integer.parseInt(call.query.getOrDefault("page", "1")));
        List<Object> rows = new ArrayList<>();
        for (User user : players.subList(Math.min(players.size(), (page - 1) * PAGE_SIZE), Math.min(players.size(), page * PAGE_SIZE))) {
            Club club = clubOf(user, tournament.idVersion);
            rows.add(map("name", user.alias, "points", tournamentPoints(tournament, user),
                    "attempts", tournament.results.stream().filter(result -> result.idUser == user.idUser).mapToInt(result -> result.attempts).sum(),
                    "self", user == call.user, "admin", club != null && club.admin == user.idUser,
                    "clubImage", club == null ? null : call.image(icon(club)), "clubName", club == null ? null : club.name,
                    "organizationName", club == null || organization(club) == null ? null : organization(club).name));
        }
        return new Page(rows, page, pages);
    }

    private int tournamentPoints(Tournament tournament, User user) {
        return tournament.results.stream().filter(result -> result.idUser == user.idUser).mapToInt(result -> result.points).sum();
    }

    private Club clubOf(User user, int idVersion) {
        return content.clubs.stream().filter(club -> club.members.contains(user.idUser))
                .min(Comparator.comparingInt(club -> club.idVersion == idVersion ? 0 : 1)).orElse(null);
    }

    private float tournamentAverage(Tournament tournament, Club club) {
        return (float) club.members.stream().mapToInt(id -> tournamentPoints(tournament, users.get(id))).average().orElse(0);
    }

    private List<Club> tournamentClubs(Tournament tournament) {
        return content.clubs.stream().filter(club -> club.members.stream().anyMatch(tournament.enrolled::contains))
                .sorted(Comparator.comparingDouble((Club club) -> tournamentAverage(tournament, club)).reversed())
                .collect(Collectors.toList());
    }

    private Object getTournamentClubRanking(Call call) {
        Tournament tournament = tournament(call.id(0));
        return tournamentClubs(tournament).stream().map(club -> map("clubName", club.name,
                "organizationName", organization(club) == null ? null : organization(club).name,
                "average", tournamentAverage(tournament, club), "clubImage", call.image(icon(club))))
                .collect(Collectors.toList());
    }

    private Object getTournamentOrganizationRanking(Call call) {
        Tournament tournament = tournament(call.id(0));
        List<Club> clubs = tournamentClubs(tournament);
        return organizationRanking(clubs, club -> tournamentAverage(tournament, club)).stream()
                .map(row -> map("name", row.organization.name, "image", call.image(row.organization.image), "average", row.average))
                .collect(Collectors.toList());
    }

    private List<OrganizationAverage> organizationRanking(List<Club> clubs, Function<Club, Float> average) {
        List<OrganizationAverage> rows = new ArrayList<>();
        for (Organization organization : content.organizations) {
            List<Club> own = clubs.stream().filter(club -> club.idOrganization == organization.idOrganization).collect(Collectors.toList());
            if (own.isEmpty()) continue;
            OrganizationAverage row = new OrganizationAverage();
            row.organization = organization;
            row.average = (float) own.stream().mapToDouble(average::apply).average().orElse(0);
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((OrganizationAverage row) -> row.average).reversed());
        return rows;
    }

    // Clubs

    private Object getClubs(Call call) {
        return content.clubs.stream().filter(club -> club.members.contains(call.user.idUser))
                .map(club -> club(club, call)).collect(Collectors.toList());
    }

    private Map<String, Object> club(Club club, Call call) {
        Organization organization = organization(club);
        return map("idClub", club.idClub, "idOrganization", club.idOrganization, "name", club.name,
                "description", club.description, "catClubType", club.catClubType, "members", club.members.size(),
                "idImage", club.idClubImage, "imagePath", call.image(icon(club)), "admin", club.admin == call.user.idUser,
                "language", versions.get(club.idVersion).language, "inTournament", inTournament(club),
                "organization", organization == null ? null : map("idOrganization", organization.idOrganization,
                        "name", organization.name, "imageUrl", call.image(organization.image)));
    }

    private Organization organization(Club club) {
        return content.organizations.stream().filter(organization -> organization.idOrganization == club.idOrganization)
                .findFirst().orElse(null);
    }

    private String icon(Club club) {
        return content.clubIcons.stream().filter(icon -> icon.idClubImage == club.idClubImage).findFirst()
                .map(icon -> icon.image).orElse("circle/9e9e9e");
    }

    /**
     * A club is in a tournament while one of its members takes part in an open tournament of its
     * course.
     */
    private boolean inTournament(Club club) {
        return content.tournaments.stream().anyMatch(tournament -> tournament.idVersion == club.idVersion
                && status(tournament).equals("current") && club.members.stream().anyMatch(tournament.enrolled::contains));
    }

    private Object createClub(Call call) {
        int idVersion = call.integer("idVersion");
        int idIcon = call.integer("idClubImage");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (call.string("name").trim().isEmpty()) errors.put("name", Collections.singletonList("El nombre es obligatorio."));
        if (!call.user.enrolled.contains(idVersion)) errors.put("idVersion", Collections.singletonList("Curso no inscrito."));
        if (content.clubIcons.stream().noneMatch(icon -> icon.idClubImage == idIcon)) {
            errors.put("idClubImage", Collections.singletonList("Imagen no válida."));
        }
        if (!errors.isEmpty()) throw new ApiError(422, "The given data was invalid", errors);

        Club club = new Club();
        club.idClub = content.clubs.stream().mapToInt(other -> other.idClub).max().orElse(0) + 1;
        club.name = call.string("name").trim();
        club.description = call.string("description");
        club.catClubType = call.string("catClubType").isEmpty() ? "PRIVATE" : call.string("catClubType");
        club.idClubImage = idIcon;
        club.idVersion = idVersion;
        do {
            club.code = new BigInteger(30, random).toString(36).toUpperCase();
        } while (clubByCode(club.code) != null);
        club.admin = call.user.idUser;
        club.members = new ArrayList<>(Collections.singletonList(call.user.idUser));
        content.clubs.add(club);
        return club(club, call);
    }

    private Club clubByCode(String code) {
        return content.clubs.stream().filter(club -> club.code.equalsIgnoreCase(code.trim())).findFirst().orElse(null);
    }

    private Object joinClub(Call call) {
        Club club = clubByCode(call.string("code"));
        if (club == null) throw new ApiError(404, "No club has that code", null);
        boolean joined = !club.members.contains(call.user.idUser);
        if (joined) club.members.add(call.user.idUser);
        return map("joined", joined, "club", club(club, call));
    }

    private Object getClubIcons(Call call) {
        return content.clubIcons.stream().map(icon -> map("idClubImage", icon.idClubImage, "imagePath", call.image(icon.image)))
                .collect(Collectors.toList());
    }

    private Club memberClub(Call call) {
        Club club = content.clubs.stream().filter(each -> each.idClub == call.id(0)).findFirst()
                .orElseThrow(() -> new ApiError(404, "Club not found", null));
        if (!club.members.contains(call.user.idUser)) throw new ApiError(403, "Not a member of the club", null);
        return club;
    }

    private Object getClubMembers(Call call) {
        Club club = memberClub(call);
        return club.members.stream().map(users::get)
                .sorted(Comparator.comparingInt((User user) -> user.points(club.idVersion)).reversed())
                .map(user -> map("idClubMember", user.idUser, "name", user.firstName + " " + user.firstSurname,
                        "alias", user.alias, "admin", club.admin == user.idUser, "points", user.points(club.idVersion),
                        "petFile", call.image(content.pets.get(petLevel(user.points(club.idVersion))).image)))
                .collect(Collectors.toList());
    }

    private Object getTokenInvitation(Call call) {
        Club club = memberClub(call);
        if (club.admin != call.user.idUser) throw new ApiError(403, "Only the club's admin shares its code", null);
        return map("token", club.code);
    }

    /**
     * Refused with reason 1 while the club is in a tournament, 2 for its admin.
     */
    private Object leaveClub(Call call) {
        Club club = memberClub(call);
        if (inTournament(club)) throw new ApiError(409, "The club is in a tournament", 1);
        if (club.admin == call.user.idUser) throw new ApiError(409, "The admin cannot leave the club", 2);
        club.members.remove(Integer.valueOf(call.user.idUser));
        return map();
    }

    /**
     * The admin takes a member out of the club.
     */
    private Object removeClubMember(Call call) {
        Club club = memberClub(call);
        if (club.admin != call.user.idUser) throw new ApiError(403, "Only the club's admin removes members", null);
        if (call.id(1) == club.admin) throw new ApiError(409, "The admin cannot leave the club", 2);
        if (!club.members.remove(Integer.valueOf(call.id(1)))) throw new ApiError(404, "Not a member of the club", null);
        return map();
    }

    private Object getClubRankingSelf(Call call) {
        Club club = memberClub(call);
        String version = call.query.getOrDefault("version", "");
        int idVersion = version.matches("[0-9]+") ? Integer.parseInt(version) : club.idVersion;
        return ranking(call.user, club.members.stream().map(users::get).collect(Collectors.toList()), idVersion);
    }

    private User member(Call call, Club club) {
        if (!club.members.contains(call.id(1))) throw new ApiError(404, "Not a member of the club", null);
        return users.get(call.id(1));
    }

    /**
     * Per course of the member: points, pet and skills (writing, reading, listening) per level,
     * counted over the cards of the lessons passed.
     */
    private Object getClubMemberVersions(Call call) {
        User member = member(call, memberClub(call));
        List<Object> answer = new ArrayList<>();
        for (int idVersion : member.enrolled) {
            Course version = versions.get(idVersion);
            int points = member.points(idVersion);
            List<Object> skills = new ArrayList<>();
            for (int level = 0; level < version.levels.size(); level++) {
                for (String skill : new String[]{"ESCRITURA", "LECTURA", "AUDITIVA"}) {
                    int total = 0;
                    int completed = 0;
                    for (Theme theme : version.levels.get(level).themes) {
                        for (Lesson lesson : theme.lessons) {
                            long count = lesson.cards.stream().filter(card -> skill(card).equals(skill)).count();
                            total += count;
                            completed += score(member, lesson) > 0 ? count : 0;
                        }
                    }
                    if (total > 0) skills.add(map("catSkillType", skill, "total", total, "completed", completed, "level", level + 1));
                }
            }
            answer.add(map("idVersion", idVersion, "language", version.language, "course", version.detail,
                    "points", points, "petImage", call.image(content.pets.get(petLevel(points)).image),
                    "petLevel", petLevel(points) + 1, "skills", skills));
        }
        return answer;
    }

    private static String skill(JsonObject card) {
        String type = card.get("catCardType").getAsString();
        if (type.matches("PRTRTE..|PRCOMPAL|LCCOMFRA|LCTRFRA|PRARFRA")) return "ESCRITURA";
        if (type.matches("PRASAUEJ|PRMAU|LCDICFRA|PRMIIAMA")) return "AUDITIVA";
        return "LECTURA";
    }

    private Object getUserLessonStats(Call call) {
        User member = member(call, memberClub(call));
        Course version = find(versions, call.id(2), "Course");
        return themesOf(version).stream().flatMap(theme -> theme.lessons.stream())
                .map(lesson -> map("description", lesson.description, "score", score(member, lesson)))
                .collect(Collectors.toList());
    }

    private float clubAverage(Club club) {
        return (float) club.members.stream().mapToInt(id -> users.get(id).points(club.idVersion)).average().orElse(0);
    }

    private Object getOrganizationRankings(Call call) {
        return organizationRanking(content.clubs, this::clubAverage).stream()
                .map(row -> map("name", row.organization.name, "average", row.average, "imagePath", call.image(row.organization.image)))
                .collect(Collectors.toList());
    }

    private Object getClubRankings(Call call) {
        return content.clubs.stream().filter(club -> club.idOrganization == call.id(0))
                .sorted(Comparator.comparingDouble((Club club) -> clubAverage(club)).reversed())
                .map(club -> map("idClub", club.idClub, "name", club.name, "average", clubAverage(club)))
                .collect(Collectors.toList());
    }

    // Helpers

    private List<Theme> themesOf(Course version) {
        return version.levels.stream().flatMap(level -> level.themes.stream()).collect(Collectors.toList());
    }

    private static float score(User user, Lesson lesson) {
        return user.lessonScores.getOrDefault(lesson.idLesson, 0f);
    }

    private List<JsonObject> answerable(Lesson lesson, String... leftOut) {
        List<String> types = Arrays.asList(leftOut);
        return lesson.cards.stream().filter(card -> !types.contains(card.get("catCardType").getAsString())).collect(Collectors.toList());
    }

    private int petLevel(int points) {
        int level = 0;
        for (int i = 0; i < content.pets.size(); i++) {
            if (points >= content.pets.get(i).points) level = i;
        }
        return level;
    }

    private static <K, V> V find(Map<K, V> map, K key, String what) {
        V value = map.get(key);
        if (value == null) throw new ApiError(404, what + " not found", null);
        return value;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    // The call being answered

    static final class ApiError extends RuntimeException {
        final int code;
        final Object detail;

        ApiError(int code, String message, Object detail) {
            super(message);
            this.code = code;
            this.detail = detail;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean needsToken;
        final Function<Call, Object> handler;

        Route(String method, Pattern pattern, boolean needsToken, Function<Call, Object> handler) {
            this.method = method;
            this.pattern = pattern;
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private static final class Call {
        final List<String> params = new ArrayList<>();
        final Map<String, String> query;
        final JsonObject body;
        final String base;
        String token;
        User user;

        Call(Matcher matcher, Map<String, String> query, JsonObject body, String base) {
            for (int i = 1; i <= matcher.groupCount(); i++) params.add(matcher.group(i));
            this.query = query;
            this.body = body;
            this.base = base;
        }

        int id(int index) {
            try {
                return Integer.parseInt(params.get(index));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "Not found", null);
            }
        }

        String string(String name) {
            return Backend.string(body, name);
        }

        int integer(String name) {
            try {
                return body.has(name) ? body.get(name).getAsInt() : 0;
            } catch (RuntimeException e) {
                throw new ApiError(422, "The given data was invalid", map(name, Collections.singletonList("No es un número.")));
            }
        }

        String image(String shapeAndColour) {
            return base + "media/" + shapeAndColour + ".png";
        }
    }

    /** An answer with pagination: {data, meta: {meta: {currentPage, perPage, totalPages}}}. */
    private static final class Page {
        final Object data;
        final Map<String, Object> meta;

        Page(Object data, int page, int pages) {
            this.data = data;
            this.meta = map("meta", map("currentPage", page, "perPage", PAGE_SIZE, "totalPages", pages));
        }
    }

    private static final class Session {
        int idUser;
        long expiresAt;
    }

    // Content and state (content.json fills these)

    private static final class Content {
        List<Organization> organizations;
        List<Icon> clubIcons;
        List<Pet> pets;
        List<Course> versions;
        List<Word> words;
        List<JsonObject> informativeCards;
        List<User> users;
        List<Club> clubs;
        List<Tournament> tournaments;
    }

    private static final class Organization {
        int idOrganization;
        String name;
        String image;
    }

    private static final class Icon {
        int idClubImage;
        String image;
    }

    private static final class Pet {
        int points;
        String name;
        String image;
    }

    private static final class Course {
        int idVersion;
        String language;
        String detail;
        String catVersionStatus;
        String color;
        String image;
        int dictionary;
        int dictionaryVersion;
        List<Level> levels;
    }

    private static final class Level {
        int idLevel;
        List<Theme> themes;
    }

    private static final class Theme {
        int idTheme;
        String description;
        String detail;
        String image;
        List<Lesson> lessons;
    }

    private static final class Lesson {
        int idLesson;
        String description;
        String image;
        List<JsonObject> cards;
        transient Theme theme;
    }

    private static final class Word {
        String idDictionaryWord;
        String graphemeSource;
        String graphemeTarget;
        String meaningTarget;
        String image;
    }

    private static final class User {
        int idUser;
        String email;
        String password;
        String alias;
        String firstName;
        String firstSurname;
        String gender;
        String birthDate;
        String ci;
        List<String> devices = new ArrayList<>();
        Set<Integer> enrolled = new LinkedHashSet<>();
        Map<Integer, Integer> points = new HashMap<>();
        Map<Integer, Float> lessonScores = new HashMap<>();
        Map<Integer, Integer> lessonPoints = new HashMap<>();

        int points(int idVersion) {
            return points.getOrDefault(idVersion, 0);
        }
    }

    private static final class Club {
        int idClub;
        int idOrganization;
        String name;
        String description;
        String catClubType;
        int idClubImage;
        int idVersion;
        String code;
        int admin;
        List<Integer> members;
    }

    private static final class Tournament {
        int id;
        String name;
        int idVersion;
        String catTournamentType;
        String catTournamentLevel;
        String catPrizeType;
        String prize;
        String banner;
        int startDay;
        int days;
        int lessonCardPoints;
        List<Round> rounds;
        Set<Integer> enrolled;
        List<Result> results;
    }

    private static final class Round {
        int idRound;
        int idLesson;
        transient Tournament tournament;
    }

    private static final class Result {
        int idUser;
        int idRound;
        int points;
        int attempts;
    }

    private static final class OrganizationAverage {
        Organization organization;
        float average;
    }
}
