/*
 * Builds and holds the app's object graph. One root component owns the shared objects: database,
 * Gson, shared preferences, preference helper, context, sound pool, and the web, audio and app
 * repositories. It also hands out injectors for six activities and the fragments and dialogs
 * inside them. Construction starts at builder(): ComponentBuilder needs an Application, fills in
 * default modules, and the constructor then assigns every root provider in dependency order.
 * inject(LenguasApplication) gives the application a dispatcher that maps each activity class to a
 * provider of a fresh builder; seeding and building that builder yields a per-activity impl whose
 * inject(...) sets the activity's members, including its own fragment dispatcher. Fragment and
 * dialog injectors repeat the builder-then-impl pattern, reading root providers for shared objects
 * and, where a module is present, caching one CompositeDisposable per injection.
 */
package bo.oei.xinka.lenguas.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.support.v4.app.Fragment;

import bo.oei.xinka.lenguas.LenguasApplication;
import bo.oei.xinka.lenguas.LenguasApplicationInjector;
import bo.oei.xinka.lenguas.activities.card.CardBaseMembersInjector;
import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;
import bo.oei.xinka.lenguas.activities.card.CardLessonMembersInjector;
import bo.oei.xinka.lenguas.activities.card.CardPracticeActivity;
import bo.oei.xinka.lenguas.activities.card.CardPracticeMembersInjector;
import bo.oei.xinka.lenguas.activities.card.CardReviewActivity;
import bo.oei.xinka.lenguas.activities.card.CardReviewMembersInjector;
import bo.oei.xinka.lenguas.activities.card.CardRoundActivity;
import bo.oei.xinka.lenguas.activities.card.CardRoundMembersInjector;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTintecFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.SelectionCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.LessonEndEnrollFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.AudioSelectCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.ReviewLessonEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.MultiImageChoiceFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTinpalFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTournamentPrizeFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTypingFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.LetterBuildFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CompleteCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CompleteCardFragmentInjector;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTintecFragmentInjector;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTournamentPrizeInjector;
import bo.oei.xinka.lenguas.activities.card.fragment.LessonEndInjector;
import bo.oei.xinka.lenguas.activities.card.fragment.PhraseAssembleCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.ImageChoiceFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.KeyboardCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.PracticeLessonEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.BaseCardFragmentInjector;
import bo.oei.xinka.lenguas.activities.card.fragment.RoundEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.AudioChoiceFragment;
import bo.oei.xinka.lenguas.activities.home.HomeActivity;
import bo.oei.xinka.lenguas.activities.home.HomeActivityInjector;
import bo.oei.xinka.lenguas.activities.home.fragments.HomeFragment;
import bo.oei.xinka.lenguas.activities.home.fragments.HomeFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivityInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubCreateFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubCreateFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubDetailFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubDetailFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubMemberStatsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubMemberStatsFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubsFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.CreditsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.CreditsFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.LanguageScoresFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.LanguageScoresFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.LessonItemFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.LessonItemFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.LessonsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.LessonsFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.LevelsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.LevelsFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.OrganizationRankingFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.OrganizationRankingFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRankingListFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentDetailsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentDetailsFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentListFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentListFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRankingListFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRoundFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRoundFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.UserProfileFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.UserProfileFragmentInjector;
import bo.oei.xinka.lenguas.activities.navigation.club.member.MemberLessonFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.member.MemberLessonFragmentInjector;
import bo.oei.xinka.lenguas.database.LenguasDatabase;
import bo.oei.xinka.lenguas.helpers.preference.PreferenceHelper;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.remote.AudioRepository;
import bo.oei.xinka.lenguas.remote.WebRepository;
import bo.oei.xinka.lenguas.ui.auth.LoginFragment;
import bo.oei.xinka.lenguas.ui.auth.LoginFragmentInjector;
import bo.oei.xinka.lenguas.auth.RegisterFragment;
import bo.oei.xinka.lenguas.auth.RegisterFragmentInjector;
import bo.oei.xinka.lenguas.dialogs.InvitationCodeDialog;
import bo.oei.xinka.lenguas.dialogs.InvitationCodeDialogInjector;
import bo.oei.xinka.lenguas.dialogs.JoinClubDialog;
import bo.oei.xinka.lenguas.dialogs.JoinClubDialogInjector;
import bo.oei.xinka.lenguas.dialogs.LeaveClubDialog;
import bo.oei.xinka.lenguas.dialogs.LeaveClubDialogInjector;
import bo.oei.xinka.lenguas.dialogs.TournamentRulesDialog;
import bo.oei.xinka.lenguas.dialogs.TournamentRulesDialogInjector;
import bo.oei.xinka.lenguas.languages.LanguageItemFragment;
import bo.oei.xinka.lenguas.languages.LanguageItemFragmentInjector;
import bo.oei.xinka.lenguas.languages.LanguagesFragment;
import bo.oei.xinka.lenguas.languages.LanguagesFragmentInjector;

import com.google.gson.Gson;

import dagger.android.DispatchingAndroidInjector;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.Map;

/**
 * Callers obtain the component from builder() and inject the application through it; activities,
 * fragments and dialogs are then reached through the dispatchers it hands out. The nested builder
 * and impl classes are non-static inner classes, so a fragment impl several levels down reads the
 * root provider fields directly. That is how every injector in this file gets the same cached app
 * repository, Gson and context.
 */
public final class DaggerLenguasComponent implements LenguasComponent {
  /**
   * One of six activity-builder providers, one per key in activityInjectorMap. Unlike the
   * shared-object providers below, they are not cached: get() creates a new builder every time. A
   * builder seeded with one NavigationActivity instance is therefore never handed out for another
   * injection.
   */
  private javax.inject.Provider<BindNavigationActivity.NavigationActivitySubcomponent.Builder> navigationActivityInjectorProvider;
  private javax.inject.Provider<BindHomeActivity.HomeActivitySubcomponent.Builder> homeActivityInjectorProvider;
  private javax.inject.Provider<BindCardLessonActivity.CardLessonActivitySubcomponent.Builder> lessonActivityInjectorProvider;
  private javax.inject.Provider<BindCardPracticeActivity.CardPracticeActivitySubcomponent.Builder> practiceActivityInjectorProvider;
  private javax.inject.Provider<BindCardReviewActivity.CardReviewActivitySubcomponent.Builder> reviewActivityInjectorProvider;
  private javax.inject.Provider<BindCardRoundActivity.CardRoundActivitySubcomponent.Builder> roundActivityInjectorProvider;
  /**
   * Returns exactly the Application stored in ComponentBuilder. It is the root from which the
   * database, shared preferences and context providers are built, so it must be assigned before
   * them.
   */
  private javax.inject.Provider<Application> applicationProvider;
  /**
   * Wrapped in DoubleCheck, so the database is built on the first get() and that one instance is
   * returned for the life of this component. In this file only the app repository factory takes
   * this provider.
   */
  private javax.inject.Provider<LenguasDatabase> databaseProvider;
  /**
   * One cached Gson for the whole component. It is passed to the web repository factory and to
   * every inject method that sets a Gson member, so LessonsFragment, ClubsFragment and the card
   * fragments all hold the same Gson object.
   */
  private javax.inject.Provider<Gson> gsonProvider;
  private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
  /**
   * Built from the utility module, the only provider that uses it. Its one consumer in this file
   * is the web repository factory.
   */
  private javax.inject.Provider<PreferenceHelper> preferenceHelperProvider;
  /**
   * Web-facing repository. It feeds both audioRepositoryProvider and appRepositoryProvider, so it
   * must be assigned before either.
   */
  private javax.inject.Provider<WebRepository> webRepositoryProvider;
  /**
   * Cached context built from the application. Apart from the fragment consumers, the audio
   * repository factory and the app repository factory also take it at construction.
   */
  private javax.inject.Provider<Context> contextProvider;
  /**
   * Cached sound pool with no dependencies. The audio repository factory is its only consumer
   * here.
   */
  private javax.inject.Provider<SoundPool> soundPoolProvider;
  /**
   * Cached audio repository built from context, sound pool and web repository. Its only consumer
   * in this file is the app repository factory, so the first appRepositoryProvider.get() is what
   * triggers its creation.
   */
  private javax.inject.Provider<AudioRepository> audioRepositoryProvider;
  /**
   * The repository that almost every injection below receives.
   */
  private javax.inject.Provider<LenguasRepository> appRepositoryProvider;
  /**
   * Seventeen card-fragment builder providers, registered in every activity's fragment map.
   */
  private javax.inject.Provider<BindCardTournamentPrizeFragment.CardTournamentPrizeFragmentSubcomponent.Builder> cardTournamentPrizeFragmentInjectorProvider;
  /**
   * Along with the field above and the fifteen below, this provider is assigned once by initialize
   * and only read afterwards. All six activity impls put these same provider objects into their
   * maps, yet each get() still yields a new builder, so no fragment state is shared through them.
   */
  private javax.inject.Provider<BindCardTypingFragment.CardTypingFragmentSubcomponent.Builder> cardTypingFragmentInjectorProvider;
  private javax.inject.Provider<BindMultiImageChoiceFragment.MultiImageChoiceFragmentSubcomponent.Builder> multiImageChoiceFragmentInjectorProvider;
  private javax.inject.Provider<BindSelectionCardFragment.SelectionCardFragmentSubcomponent.Builder> selectionCardFragmentInjectorProvider;
  private javax.inject.Provider<BindPracticeLessonEndFragment.PracticeLessonEndFragmentSubcomponent.Builder> practiceLessonEndFragmentInjectorProvider;
  private javax.inject.Provider<BindAudioSelectCardFragment.AudioSelectCardFragmentSubcomponent.Builder> audioSelectCardFragmentInjectorProvider;
  private javax.inject.Provider<BindLetterBuildFragment.LetterBuildFragmentSubcomponent.Builder> letterBuildFragmentInjectorProvider;
  private javax.inject.Provider<BindPhraseAssembleCardFragment.PhraseAssembleCardFragmentSubcomponent.Builder> phraseAssembleCardFragmentInjectorProvider;
  private javax.inject.Provider<BindAudioChoiceFragment.AudioChoiceFragmentSubcomponent.Builder> audioChoiceFragmentInjectorProvider;
  private javax.inject.Provider<BindCardTinpalFragment.CardTinpalFragmentSubcomponent.Builder> cardTinpalFragmentInjectorProvider;
  private javax.inject.Provider<BindRoundEndFragment.RoundEndFragmentSubcomponent.Builder> roundEndFragmentInjectorProvider;
  private javax.inject.Provider<BindKeyboardCardFragment.KeyboardCardFragmentSubcomponent.Builder> keyboardCardFragmentInjectorProvider;
  private javax.inject.Provider<BindImageChoiceFragment.ImageChoiceFragmentSubcomponent.Builder> imageChoiceFragmentInjectorProvider;
  private javax.inject.Provider<BindCardTintecFragment.CardTintecFragmentSubcomponent.Builder> cardTintecFragmentInjectorProvider;
  private javax.inject.Provider<BindLessonEndEnrollFragment.LessonEndEnrollFragmentSubcomponent.Builder> lessonEndEnrollFragmentInjectorProvider;
  private javax.inject.Provider<BindReviewLessonEndFragment.ReviewLessonEndFragmentSubcomponent.Builder> reviewLessonEndFragmentInjectorProvider;
  private javax.inject.Provider<BindCompleteCardFragment.CompleteCardFragmentSubcomponent.Builder> completeCardFragmentInjectorProvider;

  /**
   * Private, so the only way in is ComponentBuilder.build(). By then missing modules have been
   * replaced with defaults and a missing Application has been rejected, so initialize never reads
   * a null module or application from the builder.
   */
  private DaggerLenguasComponent(ComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Each call returns an independent ComponentBuilder. A typical sequence is
   * builder().application(app).build(); build() throws IllegalStateException when application(...)
   * was skipped, and application(null) throws NullPointerException at once.
   */
  public static LenguasComponent.Builder builder() {
    return new ComponentBuilder();
  }

  /**
   * Maps exact activity classes to builder providers. The raw casts widen each typed builder
   * provider to the generic factory provider the dispatcher expects, which is why unchecked
   * warnings are suppressed here.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>
      activityInjectorMap() {
    // The size hint of 6 matches the six put calls that follow. A new map object is built on each
    // call, but its values are the same long-lived provider fields, so two maps built at different
    // times route to identical providers.
    return dagger.internal.MapBuilder.<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>newMapBuilder(6)
        .put(NavigationActivity.class, (javax.inject.Provider) navigationActivityInjectorProvider)
        .put(HomeActivity.class, (javax.inject.Provider) homeActivityInjectorProvider)
        .put(CardLessonActivity.class, (javax.inject.Provider) lessonActivityInjectorProvider)
        .put(CardPracticeActivity.class, (javax.inject.Provider) practiceActivityInjectorProvider)
        .put(CardReviewActivity.class, (javax.inject.Provider) reviewActivityInjectorProvider)
        .put(CardRoundActivity.class, (javax.inject.Provider) roundActivityInjectorProvider)
        .build();
  }

  /**
   * Built once per inject(LenguasApplication). Its lookups can resolve only the six activity
   * classes listed in the map, because the second map passed in is empty.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
  }

  /**
   * Runs only from the constructor and must finish before any injection. The nested builders and
   * impls read these fields when inject(...) runs, and a field still null at that point would fail
   * there.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ComponentBuilder builder) {
    // The activity builder providers take no other field, so their order among themselves is free.
    // Each call to get() returns a new builder whose target is still null.
    this.navigationActivityInjectorProvider =
        new javax.inject.Provider<BindNavigationActivity.NavigationActivitySubcomponent.Builder>() {
          @Override
          public BindNavigationActivity.NavigationActivitySubcomponent.Builder get() {
            return new NavigationActivityInjectorBuilder();
          }
        };
    this.homeActivityInjectorProvider =
        new javax.inject.Provider<BindHomeActivity.HomeActivitySubcomponent.Builder>() {
          @Override
          public BindHomeActivity.HomeActivitySubcomponent.Builder get() {
            return new HomeActivityInjectorBuilder();
          }
        };
    this.lessonActivityInjectorProvider =
        new javax.inject.Provider<BindCardLessonActivity.CardLessonActivitySubcomponent.Builder>() {
          @Override
          public BindCardLessonActivity.CardLessonActivitySubcomponent.Builder get() {
            // The lesson activity builder it returns differs from the navigation and home
            // builders: its create() also supplies a CardDisposablesModule, which gives the lesson
            // activity its own CompositeDisposable.
            return new LessonActivityInjectorBuilder();
          }
        };
    this.practiceActivityInjectorProvider =
        new javax.inject.Provider<BindCardPracticeActivity.CardPracticeActivitySubcomponent.Builder>() {
          @Override
          public BindCardPracticeActivity.CardPracticeActivitySubcomponent.Builder get() {
            return new PracticeActivityInjectorBuilder();
          }
        };
    this.reviewActivityInjectorProvider =
        new javax.inject.Provider<BindCardReviewActivity.CardReviewActivitySubcomponent.Builder>() {
          @Override
          public BindCardReviewActivity.CardReviewActivitySubcomponent.Builder get() {
            return new ReviewActivityInjectorBuilder();
          }
        };
    this.roundActivityInjectorProvider =
        new javax.inject.Provider<BindCardRoundActivity.CardRoundActivitySubcomponent.Builder>() {
          @Override
          public BindCardRoundActivity.CardRoundActivitySubcomponent.Builder get() {
            return new RoundActivityInjectorBuilder();
          }
        };
    // InstanceFactory returns the very object held by the builder on every get(). It comes first
    // among the shared providers because the database, shared preferences and context factories
    // below are all given this provider.
    this.applicationProvider = dagger.internal.InstanceFactory.create(builder.application);
    // Creation is deferred: the factory object is made now, but DoubleCheck calls it only on the
    // first get() and caches the result. Building the component therefore does not build the
    // database.
    this.databaseProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(builder.appModule, applicationProvider));
    // Gson needs no other provider, so its only ordering rule is to come before the web
    // repository, which takes it.
    this.gsonProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.appModule));
    // Also takes applicationProvider. LevelsFragment, LessonsFragment and the club LanguagesFragment
    // receive it directly, and so do the web and app repositories.
    this.sharedPreferencesProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule, applicationProvider));
    // The one provider built from utilityModule. It must be assigned before the web repository
    // line, which passes it to its factory.
    this.preferenceHelperProvider =
        dagger.internal.DoubleCheck.provider(UtilityModule_ProvidePreferenceHelperFactory.create(builder.utilityModule));
    // Takes gson, shared preferences and the preference helper, all assigned above. Moving this
    // line above any of them would hand the factory a field that is still null.
    this.webRepositoryProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideWebRepositoryFactory.create(builder.appModule, gsonProvider, sharedPreferencesProvider, preferenceHelperProvider));
    // Context is derived from applicationProvider. It reaches TournamentRankingListFragment,
    // HomeFragment, LessonsFragment and the four context-card fragments.
    this.contextProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule, applicationProvider));
    // Needs no other provider; its position only has to come before the audio repository, which
    // takes it.
    this.soundPoolProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideSoundPoolFactory.create(builder.appModule));
    // Combines context, sound pool and web repository, each assigned above. As with the web
    // repository, keeping this order is what ensures none of the three provider arguments is null.
    this.audioRepositoryProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideAudioRepositoryFactory.create(builder.appModule, contextProvider, soundPoolProvider, webRepositoryProvider));
    // Last of the shared providers because it takes five of them: database, web repository,
    // context, shared preferences and audio repository. Moving it up would pass nulls into its
    // factory.
    this.appRepositoryProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideLenguasRepositoryFactory.create(builder.appModule, databaseProvider, webRepositoryProvider, contextProvider, sharedPreferencesProvider, audioRepositoryProvider));
    // From here on each field is a card-fragment builder provider that captures no other field
    // when created. The impls it leads to read gsonProvider, appRepositoryProvider and
    // contextProvider only when inject(...) runs, by which time initialize has returned, so these
    // lines may sit anywhere after the shared providers.
    this.cardTournamentPrizeFragmentInjectorProvider =
        new javax.inject.Provider<BindCardTournamentPrizeFragment.CardTournamentPrizeFragmentSubcomponent.Builder>() {
          @Override
          public BindCardTournamentPrizeFragment.CardTournamentPrizeFragmentSubcomponent.Builder get() {
            return new CardTournamentPrizeFragmentInjectorBuilder();
          }
        };
    // Leads to CardTypingFragmentInjectorImpl, one of ten card impls that inject through
    // BaseCardFragmentInjector.
    this.cardTypingFragmentInjectorProvider =
        new javax.inject.Provider<BindCardTypingFragment.CardTypingFragmentSubcomponent.Builder>() {
          @Override
          public BindCardTypingFragment.CardTypingFragmentSubcomponent.Builder get() {
            return new CardTypingFragmentInjectorBuilder();
          }
        };
    this.multiImageChoiceFragmentInjectorProvider =
        new javax.inject.Provider<BindMultiImageChoiceFragment.MultiImageChoiceFragmentSubcomponent.Builder>() {
          @Override
          public BindMultiImageChoiceFragment.MultiImageChoiceFragmentSubcomponent.Builder get() {
            return new MultiImageChoiceFragmentInjectorBuilder();
          }
        };
    this.selectionCardFragmentInjectorProvider =
        new javax.inject.Provider<BindSelectionCardFragment.SelectionCardFragmentSubcomponent.Builder>() {
          @Override
          public BindSelectionCardFragment.SelectionCardFragmentSubcomponent.Builder get() {
            return new SelectionCardFragmentInjectorBuilder();
          }
        };
    this.practiceLessonEndFragmentInjectorProvider =
        new javax.inject.Provider<BindPracticeLessonEndFragment.PracticeLessonEndFragmentSubcomponent.Builder>() {
          @Override
          public BindPracticeLessonEndFragment.PracticeLessonEndFragmentSubcomponent.Builder get() {
            return new PracticeLessonEndFragmentInjectorBuilder();
          }
        };
    this.audioSelectCardFragmentInjectorProvider =
        new javax.inject.Provider<BindAudioSelectCardFragment.AudioSelectCardFragmentSubcomponent.Builder>() {
          @Override
          public BindAudioSelectCardFragment.AudioSelectCardFragmentSubcomponent.Builder get() {
            return new AudioSelectCardFragmentInjectorBuilder();
          }
        };
    this.letterBuildFragmentInjectorProvider =
        new javax.inject.Provider<BindLetterBuildFragment.LetterBuildFragmentSubcomponent.Builder>() {
          @Override
          public BindLetterBuildFragment.LetterBuildFragmentSubcomponent.Builder get() {
            return new LetterBuildFragmentInjectorBuilder();
          }
        };
    // Leads to PhraseAssembleCardFragmentInjectorImpl, which sets disposables, repository and Gson
    // through BaseCardFragmentInjector like most card fragments.
    this.phraseAssembleCardFragmentInjectorProvider =
        new javax.inject.Provider<BindPhraseAssembleCardFragment.PhraseAssembleCardFragmentSubcomponent.Builder>() {
          @Override
          public BindPhraseAssembleCardFragment.PhraseAssembleCardFragmentSubcomponent.Builder get() {
            return new PhraseAssembleCardFragmentInjectorBuilder();
          }
        };
    this.audioChoiceFragmentInjectorProvider =
        new javax.inject.Provider<BindAudioChoiceFragment.AudioChoiceFragmentSubcomponent.Builder>() {
          @Override
          public BindAudioChoiceFragment.AudioChoiceFragmentSubcomponent.Builder get() {
            return new AudioChoiceFragmentInjectorBuilder();
          }
        };
    // Serves CardTinpalFragment.
    this.cardTinpalFragmentInjectorProvider =
        new javax.inject.Provider<BindCardTinpalFragment.CardTinpalFragmentSubcomponent.Builder>() {
          @Override
          public BindCardTinpalFragment.CardTinpalFragmentSubcomponent.Builder get() {
            return new CardTinpalFragmentInjectorBuilder();
          }
        };
    // RoundEndFragment's impl injects through LessonEndInjector, the same injector class used by
    // PracticeLessonEndFragment, LessonEndEnrollFragment and ReviewLessonEndFragment.
    this.roundEndFragmentInjectorProvider =
        new javax.inject.Provider<BindRoundEndFragment.RoundEndFragmentSubcomponent.Builder>() {
          @Override
          public BindRoundEndFragment.RoundEndFragmentSubcomponent.Builder get() {
            return new RoundEndFragmentInjectorBuilder();
          }
        };
    this.keyboardCardFragmentInjectorProvider =
        new javax.inject.Provider<BindKeyboardCardFragment.KeyboardCardFragmentSubcomponent.Builder>() {
          @Override
          public BindKeyboardCardFragment.KeyboardCardFragmentSubcomponent.Builder get() {
            return new KeyboardCardFragmentInjectorBuilder();
          }
        };
    this.imageChoiceFragmentInjectorProvider =
        new javax.inject.Provider<BindImageChoiceFragment.ImageChoiceFragmentSubcomponent.Builder>() {
          @Override
          public BindImageChoiceFragment.ImageChoiceFragmentSubcomponent.Builder get() {
            return new ImageChoiceFragmentInjectorBuilder();
          }
        };
    this.cardTintecFragmentInjectorProvider =
        new javax.inject.Provider<BindCardTintecFragment.CardTintecFragmentSubcomponent.Builder>() {
          @Override
          public BindCardTintecFragment.CardTintecFragmentSubcomponent.Builder get() {
            return new CardTintecFragmentInjectorBuilder();
          }
        };
    // Leads to one of the two card-level impls that also set a context; the other is
    // ReviewLessonEndFragment's.
    this.lessonEndEnrollFragmentInjectorProvider =
        new javax.inject.Provider<BindLessonEndEnrollFragment.LessonEndEnrollFragmentSubcomponent.Builder>() {
          @Override
          public BindLessonEndEnrollFragment.LessonEndEnrollFragmentSubcomponent.Builder get() {
            return new LessonEndEnrollFragmentInjectorBuilder();
          }
        };
    this.reviewLessonEndFragmentInjectorProvider =
        new javax.inject.Provider<BindReviewLessonEndFragment.ReviewLessonEndFragmentSubcomponent.Builder>() {
          @Override
          public BindReviewLessonEndFragment.ReviewLessonEndFragmentSubcomponent.Builder get() {
            return new ReviewLessonEndFragmentInjectorBuilder();
          }
        };
    // CompleteCardFragment's builder is the one card builder without a module, so its impl holds
    // no disposables provider and sets only repository and Gson.
    this.completeCardFragmentInjectorProvider =
        new javax.inject.Provider<BindCompleteCardFragment.CompleteCardFragmentSubcomponent.Builder>() {
          @Override
          public BindCompleteCardFragment.CompleteCardFragmentSubcomponent.Builder get() {
            return new CompleteCardFragmentInjectorBuilder();
          }
        };
  }

  /**
   * Called with the application; the instance returned by injectApplication is not needed because
   * the application is modified in place.
   */
  @Override
  public void inject(LenguasApplication application) {
    injectApplication(application);
  }

  /**
   * Installs a fresh activity dispatcher on the application. Calling inject twice installs two
   * different dispatcher objects, but both route to the same provider fields and therefore to the
   * same cached shared objects.
   */
  private LenguasApplication injectApplication(LenguasApplication instance) {
    // The dispatcher is built here rather than held in a field, so each application injection gets
    // its own.
    LenguasApplicationInjector.injectActivityInjector(instance, activityInjector());
    return instance;
  }

  /**
   * One is created per NavigationActivity injection. In the usual flow the dispatcher takes it
   * from navigationActivityInjectorProvider, seeds it with the activity and then calls build().
   */
  private final class NavigationActivityInjectorBuilder
      extends BindNavigationActivity.NavigationActivitySubcomponent.Builder {
    /**
     * Null until seedInstance is called; create() refuses to build while it is still null.
     */
    private NavigationActivity target;

    /**
     * Delegates to create(), so building through the library interface and calling create()
     * directly share the same null-target check.
     */
    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    /**
     * seedInstance(...) must have been called first. Otherwise this throws IllegalStateException with the
     * message "bo.oei.xinka.lenguas.activities.navigation.NavigationActivity must be set".
     */
    public BindNavigationActivity.NavigationActivitySubcomponent create() {
      if (target == null) {
        throw new IllegalStateException(NavigationActivity.class.getCanonicalName() + " must be set");
      }
      // Each successful create() produces a separate impl with its own twenty-five fragment
      // builder providers. Nothing carries over between NavigationActivity instances except the
      // root's cached objects.
      return new NavigationActivityInjectorImpl(this);
    }

    /**
     * checkNotNull throws NullPointerException on null, so target can be null in create() only
     * when seedInstance was never called.
     */
    @Override
    public void seedInstance(NavigationActivity activity) {
      this.target = dagger.internal.Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Per-activity injector for NavigationActivity. Its own provider fields cover the twenty-five
   * screens registered only here: login, register, the two languages screens, profile, credits,
   * scores, tournament, club, level and lesson screens, and four dialogs. The seventeen
   * card-fragment entries in its map come from the root fields instead.
   */
  private final class NavigationActivityInjectorImpl
      implements BindNavigationActivity.NavigationActivitySubcomponent {
    private javax.inject.Provider<BindNavigationLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentInjectorProvider;
    private javax.inject.Provider<BindNavigationRegisterFragment.RegisterFragmentSubcomponent.Builder> registerFragmentInjectorProvider;
    private javax.inject.Provider<BindNavigationLanguageItemFragment.LanguageItemFragmentSubcomponent.Builder> languageItemFragmentInjectorProvider;
    private javax.inject.Provider<BindNavigationLanguagesFragment.LanguagesFragmentSubcomponent.Builder> languagesFragmentInjectorProvider;
    private javax.inject.Provider<BindUserProfileFragment.UserProfileFragmentSubcomponent.Builder> userProfileFragmentInjectorProvider;
    private javax.inject.Provider<BindCreditsFragment.CreditsFragmentSubcomponent.Builder> creditsFragmentInjectorProvider;
    private javax.inject.Provider<BindLanguageScoresFragment.LanguageScoresFragmentSubcomponent.Builder> languageScoresFragmentInjectorProvider;
    private javax.inject.Provider<BindTournamentListFragment.TournamentListFragmentSubcomponent.Builder> tournamentListFragmentInjectorProvider;
    private javax.inject.Provider<BindTournamentRoundFragment.TournamentRoundFragmentSubcomponent.Builder> tournamentRoundFragmentInjectorProvider;
    private javax.inject.Provider<BindTournamentDetailsFragment.TournamentDetailsFragmentSubcomponent.Builder> tournamentDetailsFragmentInjectorProvider;
    private javax.inject.Provider<BindTournamentRankingListFragment.TournamentRankingListFragmentSubcomponent.Builder> tournamentRankingListFragmentInjectorProvider;
    private javax.inject.Provider<BindClubsFragment.ClubsFragmentSubcomponent.Builder> clubsFragmentInjectorProvider;
    private javax.inject.Provider<BindClubCreateFragment.ClubCreateFragmentSubcomponent.Builder> clubCreateFragmentInjectorProvider;
    private javax.inject.Provider<BindClubDetailFragment.ClubDetailFragmentSubcomponent.Builder> clubDetailFragmentInjectorProvider;
    private javax.inject.Provider<BindClubMemberStatsFragment.ClubMemberStatsFragmentSubcomponent.Builder> clubMemberStatsFragmentInjectorProvider;
    private javax.inject.Provider<BindMemberLessonFragment.MemberLessonFragmentSubcomponent.Builder> memberLessonFragmentInjectorProvider;
    private javax.inject.Provider<BindOrganizationRankingFragment.OrganizationRankingFragmentSubcomponent.Builder> organizationRankingFragmentInjectorProvider;
    private javax.inject.Provider<BindInvitationCodeDialog.InvitationCodeDialogSubcomponent.Builder> invitationCodeDialogInjectorProvider;
    private javax.inject.Provider<BindLeaveClubDialog.LeaveClubDialogSubcomponent.Builder> leaveClubDialogInjectorProvider;
    private javax.inject.Provider<BindJoinClubDialog.JoinClubDialogSubcomponent.Builder> joinClubDialogInjectorProvider;
    private javax.inject.Provider<BindTournamentRulesDialog.TournamentRulesDialogSubcomponent.Builder> tournamentRulesDialogInjectorProvider;
    private javax.inject.Provider<BindClubLanguagesFragment.ClubLanguagesFragmentSubcomponent.Builder> clubLanguagesFragmentInjectorProvider;
    private javax.inject.Provider<BindLevelsFragment.LevelsFragmentSubcomponent.Builder> levelsFragmentInjectorProvider;
    private javax.inject.Provider<BindLessonsFragment.LessonsFragmentSubcomponent.Builder> lessonsFragmentInjectorProvider;
    private javax.inject.Provider<BindLessonItemFragment.LessonItemFragmentSubcomponent.Builder> lessonItemFragmentInjectorProvider;

    /**
     * initialize runs in the constructor, so every provider field is set before inject(...) can read
     * fragmentInjectorMap.
     */
    private NavigationActivityInjectorImpl(NavigationActivityInjectorBuilder builder) {
      initialize(builder);
    }

    /**
     * Rebuilt on every fragmentInjector() call, which happens once per NavigationActivity
     * injection.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
      // Forty-two entries: the seventeen root card-fragment providers plus this impl's
      // twenty-five. Two keys share the simple name LanguagesFragment. The one written with its
      // full package is the club screen and the other is the languages package screen, so they are
      // distinct classes and neither entry replaces the other.
      return dagger.internal.MapBuilder.<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>newMapBuilder(42)
          .put(CardTournamentPrizeFragment.class, (javax.inject.Provider) cardTournamentPrizeFragmentInjectorProvider)
          .put(CardTypingFragment.class, (javax.inject.Provider) cardTypingFragmentInjectorProvider)
          .put(MultiImageChoiceFragment.class, (javax.inject.Provider) multiImageChoiceFragmentInjectorProvider)
          .put(SelectionCardFragment.class, (javax.inject.Provider) selectionCardFragmentInjectorProvider)
          .put(PracticeLessonEndFragment.class, (javax.inject.Provider) practiceLessonEndFragmentInjectorProvider)
          .put(AudioSelectCardFragment.class, (javax.inject.Provider) audioSelectCardFragmentInjectorProvider)
          .put(LetterBuildFragment.class, (javax.inject.Provider) letterBuildFragmentInjectorProvider)
          .put(PhraseAssembleCardFragment.class, (javax.inject.Provider) phraseAssembleCardFragmentInjectorProvider)
          .put(AudioChoiceFragment.class, (javax.inject.Provider) audioChoiceFragmentInjectorProvider)
          .put(CardTinpalFragment.class, (javax.inject.Provider) cardTinpalFragmentInjectorProvider)
          .put(RoundEndFragment.class, (javax.inject.Provider) roundEndFragmentInjectorProvider)
          .put(KeyboardCardFragment.class, (javax.inject.Provider) keyboardCardFragmentInjectorProvider)
          .put(ImageChoiceFragment.class, (javax.inject.Provider) imageChoiceFragmentInjectorProvider)
          .put(CardTintecFragment.class, (javax.inject.Provider) cardTintecFragmentInjectorProvider)
          .put(LessonEndEnrollFragment.class, (javax.inject.Provider) lessonEndEnrollFragmentInjectorProvider)
          .put(ReviewLessonEndFragment.class, (javax.inject.Provider) reviewLessonEndFragmentInjectorProvider)
          .put(CompleteCardFragment.class, (javax.inject.Provider) completeCardFragmentInjectorProvider)
          .put(bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment.class, (javax.inject.Provider) clubLanguagesFragmentInjectorProvider)
          .put(LevelsFragment.class, (javax.inject.Provider) levelsFragmentInjectorProvider)
          .put(LessonsFragment.class, (javax.inject.Provider) lessonsFragmentInjectorProvider)
          .put(LessonItemFragment.class, (javax.inject.Provider) lessonItemFragmentInjectorProvider)
          .put(LoginFragment.class, (javax.inject.Provider) loginFragmentInjectorProvider)
          .put(RegisterFragment.class, (javax.inject.Provider) registerFragmentInjectorProvider)
          .put(LanguagesFragment.class, (javax.inject.Provider) languagesFragmentInjectorProvider)
          .put(LanguageItemFragment.class, (javax.inject.Provider) languageItemFragmentInjectorProvider)
          .put(UserProfileFragment.class, (javax.inject.Provider) userProfileFragmentInjectorProvider)
          .put(CreditsFragment.class, (javax.inject.Provider) creditsFragmentInjectorProvider)
          .put(LanguageScoresFragment.class, (javax.inject.Provider) languageScoresFragmentInjectorProvider)
          .put(TournamentListFragment.class, (javax.inject.Provider) tournamentListFragmentInjectorProvider)
          .put(TournamentRoundFragment.class, (javax.inject.Provider) tournamentRoundFragmentInjectorProvider)
          .put(TournamentDetailsFragment.class, (javax.inject.Provider) tournamentDetailsFragmentInjectorProvider)
          .put(TournamentRankingListFragment.class, (javax.inject.Provider) tournamentRankingListFragmentInjectorProvider)
          .put(ClubsFragment.class, (javax.inject.Provider) clubsFragmentInjectorProvider)
          .put(ClubCreateFragment.class, (javax.inject.Provider) clubCreateFragmentInjectorProvider)
          .put(ClubDetailFragment.class, (javax.inject.Provider) clubDetailFragmentInjectorProvider)
          .put(ClubMemberStatsFragment.class, (javax.inject.Provider) clubMemberStatsFragmentInjectorProvider)
          .put(MemberLessonFragment.class, (javax.inject.Provider) memberLessonFragmentInjectorProvider)
          .put(OrganizationRankingFragment.class, (javax.inject.Provider) organizationRankingFragmentInjectorProvider)
          .put(InvitationCodeDialog.class, (javax.inject.Provider) invitationCodeDialogInjectorProvider)
          .put(LeaveClubDialog.class, (javax.inject.Provider) leaveClubDialogInjectorProvider)
          .put(JoinClubDialog.class, (javax.inject.Provider) joinClubDialogInjectorProvider)
          .put(TournamentRulesDialog.class, (javax.inject.Provider) tournamentRulesDialogInjectorProvider)
          .build();
    }

    /**
     * Each NavigationActivity instance gets its own dispatcher over the same provider objects. A
     * fragment class without a key in the map above cannot be injected through it.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    /**
     * Only builder providers are set here. Unlike the card activities this impl creates no
     * CompositeDisposable, and NavigationActivity itself receives just the repository and the
     * fragment dispatcher.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final NavigationActivityInjectorBuilder builder) {
      // Leads to the club LanguagesFragment builder. That is a different class from the one behind
      // languagesFragmentInjectorProvider below, which serves the languages package screen of the
      // same simple name.
      this.clubLanguagesFragmentInjectorProvider =
          new javax.inject.Provider<BindClubLanguagesFragment.ClubLanguagesFragmentSubcomponent.Builder>() {
            @Override
            public BindClubLanguagesFragment.ClubLanguagesFragmentSubcomponent.Builder get() {
              return new ClubLanguagesFragmentInjectorBuilder();
            }
          };
      this.levelsFragmentInjectorProvider =
          new javax.inject.Provider<BindLevelsFragment.LevelsFragmentSubcomponent.Builder>() {
            @Override
            public BindLevelsFragment.LevelsFragmentSubcomponent.Builder get() {
              return new LevelsFragmentInjectorBuilder();
            }
          };
      this.lessonsFragmentInjectorProvider =
          new javax.inject.Provider<BindLessonsFragment.LessonsFragmentSubcomponent.Builder>() {
            @Override
            public BindLessonsFragment.LessonsFragmentSubcomponent.Builder get() {
              return new LessonsFragmentInjectorBuilder();
            }
          };
      this.lessonItemFragmentInjectorProvider =
          new javax.inject.Provider<BindLessonItemFragment.LessonItemFragmentSubcomponent.Builder>() {
            @Override
            public BindLessonItemFragment.LessonItemFragmentSubcomponent.Builder get() {
              return new LessonItemFragmentInjectorBuilder();
            }
          };
      // Navigation's own login builder. HomeActivity and each card activity declare separate login
      // builders of their own, and all of them inject only the app repository.
      this.loginFragmentInjectorProvider =
          new javax.inject.Provider<BindNavigationLoginFragment.LoginFragmentSubcomponent.Builder>() {
            @Override
            public BindNavigationLoginFragment.LoginFragmentSubcomponent.Builder get() {
              return new LoginFragmentInjectorBuilder();
            }
          };
      this.registerFragmentInjectorProvider =
          new javax.inject.Provider<BindNavigationRegisterFragment.RegisterFragmentSubcomponent.Builder>() {
            @Override
            public BindNavigationRegisterFragment.RegisterFragmentSubcomponent.Builder get() {
              return new RegisterFragmentInjectorBuilder();
            }
          };
      this.languagesFragmentInjectorProvider =
          new javax.inject.Provider<BindNavigationLanguagesFragment.LanguagesFragmentSubcomponent.Builder>() {
            @Override
            public BindNavigationLanguagesFragment.LanguagesFragmentSubcomponent.Builder get() {
              return new LanguagesFragmentInjectorBuilder();
            }
          };
      this.languageItemFragmentInjectorProvider =
          new javax.inject.Provider<BindNavigationLanguageItemFragment.LanguageItemFragmentSubcomponent.Builder>() {
            @Override
            public BindNavigationLanguageItemFragment.LanguageItemFragmentSubcomponent.Builder get() {
              return new LanguageItemFragmentInjectorBuilder();
            }
          };
      this.userProfileFragmentInjectorProvider =
          new javax.inject.Provider<BindUserProfileFragment.UserProfileFragmentSubcomponent.Builder>() {
            @Override
            public BindUserProfileFragment.UserProfileFragmentSubcomponent.Builder get() {
              return new UserProfileFragmentInjectorBuilder();
            }
          };
      this.creditsFragmentInjectorProvider =
          new javax.inject.Provider<BindCreditsFragment.CreditsFragmentSubcomponent.Builder>() {
            @Override
            public BindCreditsFragment.CreditsFragmentSubcomponent.Builder get() {
              return new CreditsFragmentInjectorBuilder();
            }
          };
      this.languageScoresFragmentInjectorProvider =
          new javax.inject.Provider<BindLanguageScoresFragment.LanguageScoresFragmentSubcomponent.Builder>() {
            @Override
            public BindLanguageScoresFragment.LanguageScoresFragmentSubcomponent.Builder get() {
              return new LanguageScoresFragmentInjectorBuilder();
            }
          };
      this.tournamentListFragmentInjectorProvider =
          new javax.inject.Provider<BindTournamentListFragment.TournamentListFragmentSubcomponent.Builder>() {
            @Override
            public BindTournamentListFragment.TournamentListFragmentSubcomponent.Builder get() {
              return new TournamentListFragmentInjectorBuilder();
            }
          };
      this.tournamentRoundFragmentInjectorProvider =
          new javax.inject.Provider<BindTournamentRoundFragment.TournamentRoundFragmentSubcomponent.Builder>() {
            @Override
            public BindTournamentRoundFragment.TournamentRoundFragmentSubcomponent.Builder get() {
              return new TournamentRoundFragmentInjectorBuilder();
            }
          };
      this.tournamentDetailsFragmentInjectorProvider =
          new javax.inject.Provider<BindTournamentDetailsFragment.TournamentDetailsFragmentSubcomponent.Builder>() {
            @Override
            public BindTournamentDetailsFragment.TournamentDetailsFragmentSubcomponent.Builder get() {
              return new TournamentDetailsFragmentInjectorBuilder();
            }
          };
      this.tournamentRankingListFragmentInjectorProvider =
          new javax.inject.Provider<BindTournamentRankingListFragment.TournamentRankingListFragmentSubcomponent.Builder>() {
            @Override
            public BindTournamentRankingListFragment.TournamentRankingListFragmentSubcomponent.Builder get() {
              return new TournamentRankingListFragmentInjectorBuilder();
            }
          };
      this.clubsFragmentInjectorProvider =
          new javax.inject.Provider<BindClubsFragment.ClubsFragmentSubcomponent.Builder>() {
            @Override
            public BindClubsFragment.ClubsFragmentSubcomponent.Builder get() {
              return new ClubsFragmentInjectorBuilder();
            }
          };
      this.clubCreateFragmentInjectorProvider =
          new javax.inject.Provider<BindClubCreateFragment.ClubCreateFragmentSubcomponent.Builder>() {
            @Override
            public BindClubCreateFragment.ClubCreateFragmentSubcomponent.Builder get() {
              return new ClubCreateFragmentInjectorBuilder();
            }
          };
      this.clubDetailFragmentInjectorProvider =
          new javax.inject.Provider<BindClubDetailFragment.ClubDetailFragmentSubcomponent.Builder>() {
            @Override
            public BindClubDetailFragment.ClubDetailFragmentSubcomponent.Builder get() {
              return new ClubDetailFragmentInjectorBuilder();
            }
          };
      this.clubMemberStatsFragmentInjectorProvider =
          new javax.inject.Provider<BindClubMemberStatsFragment.ClubMemberStatsFragmentSubcomponent.Builder>() {
            @Override
            public BindClubMemberStatsFragment.ClubMemberStatsFragmentSubcomponent.Builder get() {
              return new ClubMemberStatsFragmentInjectorBuilder();
            }
          };
      this.memberLessonFragmentInjectorProvider =
          new javax.inject.Provider<BindMemberLessonFragment.MemberLessonFragmentSubcomponent.Builder>() {
            @Override
            public BindMemberLessonFragment.MemberLessonFragmentSubcomponent.Builder get() {
              return new MemberLessonFragmentInjectorBuilder();
            }
          };
      this.organizationRankingFragmentInjectorProvider =
          new javax.inject.Provider<BindOrganizationRankingFragment.OrganizationRankingFragmentSubcomponent.Builder>() {
            @Override
            public BindOrganizationRankingFragment.OrganizationRankingFragmentSubcomponent.Builder get() {
              return new OrganizationRankingFragmentInjectorBuilder();
            }
          };
      // First of four dialog builder providers. The invitation code, leave club and join club
      // builders each add a ClubDisposablesModule, while the tournament rules builder carries
      // none.
      this.invitationCodeDialogInjectorProvider =
          new javax.inject.Provider<BindInvitationCodeDialog.InvitationCodeDialogSubcomponent.Builder>() {
            @Override
            public BindInvitationCodeDialog.InvitationCodeDialogSubcomponent.Builder get() {
              return new InvitationCodeDialogInjectorBuilder();
            }
          };
      this.leaveClubDialogInjectorProvider =
          new javax.inject.Provider<BindLeaveClubDialog.LeaveClubDialogSubcomponent.Builder>() {
            @Override
            public BindLeaveClubDialog.LeaveClubDialogSubcomponent.Builder get() {
              return new LeaveClubDialogInjectorBuilder();
            }
          };
      this.joinClubDialogInjectorProvider =
          new javax.inject.Provider<BindJoinClubDialog.JoinClubDialogSubcomponent.Builder>() {
            @Override
            public BindJoinClubDialog.JoinClubDialogSubcomponent.Builder get() {
              return new JoinClubDialogInjectorBuilder();
            }
          };
      this.tournamentRulesDialogInjectorProvider =
          new javax.inject.Provider<BindTournamentRulesDialog.TournamentRulesDialogSubcomponent.Builder>() {
            @Override
            public BindTournamentRulesDialog.TournamentRulesDialogSubcomponent.Builder get() {
              return new TournamentRulesDialogInjectorBuilder();
            }
          };
    }

    /**
     * Entry point the activity dispatcher reaches after building this impl; it forwards to the
     * private method that sets the members.
     */
    @Override
    public void inject(NavigationActivity activity) {
      injectNavigationActivity(activity);
    }

    /**
     * Repository first, then the fragment dispatcher. The first appRepositoryProvider.get() on
     * this component builds the repository and, through its factory, the database, web repository,
     * context, shared preferences and audio repository; later calls return the cached repository
     * at once.
     */
    private NavigationActivity injectNavigationActivity(NavigationActivity instance) {
      NavigationActivityInjector.injectRepository(instance, appRepositoryProvider.get());
      // A new dispatcher is built for every NavigationActivity injection, holding the forty-two
      // entries listed in fragmentInjectorMap.
      NavigationActivityInjector.injectFragmentInjector(instance, fragmentInjector());
      return instance;
    }

    /**
     * Login builder for the navigation map. It has no module, so create() only checks that
     * seedInstance supplied a fragment.
     */
    private final class LoginFragmentInjectorBuilder
        extends BindNavigationLoginFragment.LoginFragmentSubcomponent.Builder {
      private LoginFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      /**
       * Throws IllegalStateException naming LoginFragment's canonical name when seedInstance(...) was not
       * called first.
       */
      public BindNavigationLoginFragment.LoginFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LoginFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Holds no fields; injection reads only the root app repository provider.
     */
    private final class LoginFragmentInjectorImpl implements BindNavigationLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentInjectorImpl(LoginFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Same shape as the navigation login builder: no module, and create() throws
     * IllegalStateException naming RegisterFragment when no fragment was seeded.
     */
    private final class RegisterFragmentInjectorBuilder
        extends BindNavigationRegisterFragment.RegisterFragmentSubcomponent.Builder {
      private RegisterFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindNavigationRegisterFragment.RegisterFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(RegisterFragment.class.getCanonicalName() + " must be set");
        }
        return new RegisterFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(RegisterFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the repository. Because the root provider is cached, this is the same repository
     * object NavigationActivity itself received.
     */
    private final class RegisterFragmentInjectorImpl
        implements BindNavigationRegisterFragment.RegisterFragmentSubcomponent {
      private RegisterFragmentInjectorImpl(RegisterFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(RegisterFragment fragment) {
        injectRegisterFragment(fragment);
      }

      private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
        RegisterFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * LanguageItemFragment builder for the navigation map; create() only performs the target
     * check, since there is no module.
     */
    private final class LanguageItemFragmentInjectorBuilder
        extends BindNavigationLanguageItemFragment.LanguageItemFragmentSubcomponent.Builder {
      private LanguageItemFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindNavigationLanguageItemFragment.LanguageItemFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LanguageItemFragment.class.getCanonicalName() + " must be set");
        }
        return new LanguageItemFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LanguageItemFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    private final class LanguageItemFragmentInjectorImpl
        implements BindNavigationLanguageItemFragment.LanguageItemFragmentSubcomponent {
      private LanguageItemFragmentInjectorImpl(LanguageItemFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LanguageItemFragment fragment) {
        injectLanguageItemFragment(fragment);
      }

      /**
       * Repository plus the cached Gson. Both come from root providers, so this injection creates
       * no per-fragment objects.
       */
      private LanguageItemFragment injectLanguageItemFragment(LanguageItemFragment instance) {
        LanguageItemFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        LanguageItemFragmentInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * The create() method below supplies a NavigationDisposablesModule when none is set. That
     * module is what the impl's disposables factory is built from.
     */
    private final class LanguagesFragmentInjectorBuilder
        extends BindNavigationLanguagesFragment.LanguagesFragmentSubcomponent.Builder {
      /**
       * Only create() assigns it, with a new default module when null, so the impl always finds it
       * set.
       */
      private NavigationDisposablesModule module;

      private LanguagesFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      /**
       * The module default comes before the target check. A builder that was never seeded still
       * gets a module but then throws IllegalStateException naming LanguagesFragment, so no impl
       * is created.
       */
      public BindNavigationLanguagesFragment.LanguagesFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(LanguagesFragment.class.getCanonicalName() + " must be set");
        }
        return new LanguagesFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LanguagesFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Per-injection impl: each LanguagesFragment injected through the navigation map gets a new
     * impl and therefore a new cached disposables provider.
     */
    private final class LanguagesFragmentInjectorImpl
        implements BindNavigationLanguagesFragment.LanguagesFragmentSubcomponent {
      /**
       * DoubleCheck-wrapped, so within this impl get() always returns one CompositeDisposable. A
       * second LanguagesFragment instance gets a different one because it gets a different impl.
       */
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private LanguagesFragmentInjectorImpl(LanguagesFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      /**
       * Runs from the constructor. It must finish before inject(...) reads disposablesProvider.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final LanguagesFragmentInjectorBuilder builder) {
        // Reads builder.module, which create() filled before constructing the impl, so the factory
        // is never given a null module.
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(LanguagesFragment fragment) {
        injectLanguagesFragment(fragment);
      }

      /**
       * Repository, disposables, then Gson. Repository and Gson are shared across the component;
       * only the disposables belong to this fragment instance.
       */
      private LanguagesFragment injectLanguagesFragment(LanguagesFragment instance) {
        LanguagesFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        LanguagesFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        LanguagesFragmentInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * UserProfileFragment builder. create() supplies a NavigationDisposablesModule when none is
     * set and then checks the seeded target.
     */
    private final class UserProfileFragmentInjectorBuilder
        extends BindUserProfileFragment.UserProfileFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private UserProfileFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindUserProfileFragment.UserProfileFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(UserProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new UserProfileFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(UserProfileFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for UserProfileFragment. Its inject sets two members through setter-named methods, and
     * the disposables are private to this one injection.
     */
    private final class UserProfileFragmentInjectorImpl
        implements BindUserProfileFragment.UserProfileFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private UserProfileFragmentInjectorImpl(UserProfileFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final UserProfileFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(UserProfileFragment fragment) {
        injectUserProfileFragment(fragment);
      }

      /**
       * Repository from the root, disposables from this impl. UserProfileFragmentInjector uses
       * set-prefixed method names where most injector classes here use inject-prefixed ones.
       */
      private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
        UserProfileFragmentInjector.setRepository(instance, appRepositoryProvider.get());
        UserProfileFragmentInjector.setDisposables(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * CreditsFragment builder. Like the other navigation-module builders, it defaults the module
     * first and then throws IllegalStateException naming CreditsFragment when unseeded.
     */
    private final class CreditsFragmentInjectorBuilder
        extends BindCreditsFragment.CreditsFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private CreditsFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCreditsFragment.CreditsFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(CreditsFragment.class.getCanonicalName() + " must be set");
        }
        return new CreditsFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(CreditsFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * One NavigationDisposablesModule-based CompositeDisposable per injected CreditsFragment,
     * cached by the DoubleCheck set up in initialize.
     */
    private final class CreditsFragmentInjectorImpl implements BindCreditsFragment.CreditsFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private CreditsFragmentInjectorImpl(CreditsFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final CreditsFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(CreditsFragment fragment) {
        injectCreditsFragment(fragment);
      }

      /**
       * The disposables go into a member called subscriptions; the type is the same disposables
       * type the other fragments receive.
       */
      private CreditsFragment injectCreditsFragment(CreditsFragment instance) {
        CreditsFragmentInjector.setRepository(instance, appRepositoryProvider.get());
        CreditsFragmentInjector.setSubscriptions(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * Uses ClubDisposablesModule instead of the navigation one; the module type decides which
     * factory builds the fragment's CompositeDisposable.
     */
    private final class LanguageScoresFragmentInjectorBuilder
        extends BindLanguageScoresFragment.LanguageScoresFragmentSubcomponent.Builder {
      private ClubDisposablesModule module;

      private LanguageScoresFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindLanguageScoresFragment.LanguageScoresFragmentSubcomponent create() {
        if (module == null) {
          this.module = new ClubDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(LanguageScoresFragment.class.getCanonicalName() + " must be set");
        }
        return new LanguageScoresFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LanguageScoresFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for LanguageScoresFragment. It holds one cached disposables provider built from the
     * club module.
     */
    private final class LanguageScoresFragmentInjectorImpl
        implements BindLanguageScoresFragment.LanguageScoresFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private LanguageScoresFragmentInjectorImpl(LanguageScoresFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final LanguageScoresFragmentInjectorBuilder builder) {
        // Factory from ClubDisposablesModule; the CompositeDisposable it makes is cached only for
        // this impl and so only for this fragment instance.
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(ClubDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(LanguageScoresFragment fragment) {
        injectLanguageScoresFragment(fragment);
      }

      /**
       * Repository then disposables; nothing else is set, so LanguageScoresFragment receives no
       * Gson or preferences from this injector.
       */
      private LanguageScoresFragment injectLanguageScoresFragment(LanguageScoresFragment instance) {
        LanguageScoresFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        LanguageScoresFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * TournamentListFragment builder with a NavigationDisposablesModule default, followed by the
     * target check.
     */
    private final class TournamentListFragmentInjectorBuilder
        extends BindTournamentListFragment.TournamentListFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private TournamentListFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindTournamentListFragment.TournamentListFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(TournamentListFragment.class.getCanonicalName() + " must be set");
        }
        return new TournamentListFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(TournamentListFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for TournamentListFragment, holding one disposables provider for the lifetime of this
     * injection.
     */
    private final class TournamentListFragmentInjectorImpl
        implements BindTournamentListFragment.TournamentListFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private TournamentListFragmentInjectorImpl(TournamentListFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final TournamentListFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(TournamentListFragment fragment) {
        injectTournamentListFragment(fragment);
      }

      /**
       * Disposables first, then repository and Gson. Each call passes one independent value, so no
       * call depends on another having run.
       */
      private TournamentListFragment injectTournamentListFragment(TournamentListFragment instance) {
        TournamentListFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        TournamentListFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        TournamentListFragmentInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * TournamentRoundFragment builder; it defaults a NavigationDisposablesModule and rejects an
     * unseeded builder.
     */
    private final class TournamentRoundFragmentInjectorBuilder
        extends BindTournamentRoundFragment.TournamentRoundFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private TournamentRoundFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindTournamentRoundFragment.TournamentRoundFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(TournamentRoundFragment.class.getCanonicalName() + " must be set");
        }
        return new TournamentRoundFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(TournamentRoundFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for TournamentRoundFragment; its own disposables provider is built in initialize from
     * the navigation module.
     */
    private final class TournamentRoundFragmentInjectorImpl
        implements BindTournamentRoundFragment.TournamentRoundFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private TournamentRoundFragmentInjectorImpl(TournamentRoundFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final TournamentRoundFragmentInjectorBuilder builder) {
        // Same navigation factory as the list and details screens, but each impl wraps its own, so
        // the round screen never shares a CompositeDisposable with them.
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(TournamentRoundFragment fragment) {
        injectTournamentRoundFragment(fragment);
      }

      /**
       * The repository member receives the app repository.
       */
      private TournamentRoundFragment injectTournamentRoundFragment(TournamentRoundFragment instance) {
        TournamentRoundFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        TournamentRoundFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        TournamentRoundFragmentInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * TournamentDetailsFragment builder with the usual navigation module default.
     */
    private final class TournamentDetailsFragmentInjectorBuilder
        extends BindTournamentDetailsFragment.TournamentDetailsFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private TournamentDetailsFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindTournamentDetailsFragment.TournamentDetailsFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(TournamentDetailsFragment.class.getCanonicalName() + " must be set");
        }
        return new TournamentDetailsFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(TournamentDetailsFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for TournamentDetailsFragment; like its tournament siblings it owns one cached
     * disposables provider.
     */
    private final class TournamentDetailsFragmentInjectorImpl
        implements BindTournamentDetailsFragment.TournamentDetailsFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private TournamentDetailsFragmentInjectorImpl(TournamentDetailsFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final TournamentDetailsFragmentInjectorBuilder builder) {
        // The details screen's disposables are later passed under the subscriptions member.
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(TournamentDetailsFragment fragment) {
        injectTournamentDetailsFragment(fragment);
      }

      /**
       * Gson, app repository (as repository) and disposables. The order has no dependency among the
       * three.
       */
      private TournamentDetailsFragment injectTournamentDetailsFragment(TournamentDetailsFragment instance) {
        TournamentDetailsFragmentInjector.injectGson(instance, gsonProvider.get());
        TournamentDetailsFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        TournamentDetailsFragmentInjector.injectSubscriptions(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * TournamentRankingListFragment builder. It uses ClubDisposablesModule.
     */
    private final class TournamentRankingListFragmentInjectorBuilder
        extends BindTournamentRankingListFragment.TournamentRankingListFragmentSubcomponent.Builder {
      /**
       * Assigned by create() with a ClubDisposablesModule default, matching the module used for
       * LanguageScoresFragment.
       */
      private ClubDisposablesModule module;

      private TournamentRankingListFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindTournamentRankingListFragment.TournamentRankingListFragmentSubcomponent create() {
        if (module == null) {
          this.module = new ClubDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(TournamentRankingListFragment.class.getCanonicalName() + " must be set");
        }
        return new TournamentRankingListFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(TournamentRankingListFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injected through TournamentRankingListFragmentInjector.
     */
    private final class TournamentRankingListFragmentInjectorImpl
        implements BindTournamentRankingListFragment.TournamentRankingListFragmentSubcomponent {
      /**
       * Caches one CompositeDisposable from the club module for this impl only.
       */
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private TournamentRankingListFragmentInjectorImpl(TournamentRankingListFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final TournamentRankingListFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(ClubDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(TournamentRankingListFragment fragment) {
        injectTournamentRankingListFragment(fragment);
      }

      /**
       * Three members: this impl's disposables, the root repository and the root context, which is
       * the context built from the application.
       */
      private TournamentRankingListFragment injectTournamentRankingListFragment(TournamentRankingListFragment instance) {
        TournamentRankingListFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        TournamentRankingListFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        TournamentRankingListFragmentInjector.injectContext(instance, contextProvider.get());
        return instance;
      }
    }

    /**
     * ClubsFragment builder. create() defaults a NavigationDisposablesModule, then throws
     * IllegalStateException naming ClubsFragment if no fragment was seeded.
     */
    private final class ClubsFragmentInjectorBuilder extends BindClubsFragment.ClubsFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private ClubsFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindClubsFragment.ClubsFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(ClubsFragment.class.getCanonicalName() + " must be set");
        }
        return new ClubsFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(ClubsFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for ClubsFragment; its inject method uses the setter-named injector class.
     */
    private final class ClubsFragmentInjectorImpl implements BindClubsFragment.ClubsFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private ClubsFragmentInjectorImpl(ClubsFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ClubsFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(ClubsFragment fragment) {
        injectClubsFragment(fragment);
      }

      /**
       * Setter-style injector: the subscriptions member receives this impl's disposables, while
       * repository and Gson are the root's cached objects.
       */
      private ClubsFragment injectClubsFragment(ClubsFragment instance) {
        ClubsFragmentInjector.setSubscriptions(instance, disposablesProvider.get());
        ClubsFragmentInjector.setRepository(instance, appRepositoryProvider.get());
        ClubsFragmentInjector.setGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * ClubCreateFragment builder with the navigation module default.
     */
    private final class ClubCreateFragmentInjectorBuilder
        extends BindClubCreateFragment.ClubCreateFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private ClubCreateFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindClubCreateFragment.ClubCreateFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(ClubCreateFragment.class.getCanonicalName() + " must be set");
        }
        return new ClubCreateFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(ClubCreateFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for ClubCreateFragment, holding one disposables provider built in initialize.
     */
    private final class ClubCreateFragmentInjectorImpl
        implements BindClubCreateFragment.ClubCreateFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private ClubCreateFragmentInjectorImpl(ClubCreateFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ClubCreateFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(ClubCreateFragment fragment) {
        injectClubCreateFragment(fragment);
      }

      /**
       * Two members only, disposables and repository; the create-club screen receives no Gson
       * here.
       */
      private ClubCreateFragment injectClubCreateFragment(ClubCreateFragment instance) {
        ClubCreateFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        ClubCreateFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * ClubDetailFragment builder with the navigation module default and the usual target check.
     */
    private final class ClubDetailFragmentInjectorBuilder
        extends BindClubDetailFragment.ClubDetailFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private ClubDetailFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindClubDetailFragment.ClubDetailFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(ClubDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new ClubDetailFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(ClubDetailFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for ClubDetailFragment; its inject passes three values through
     * ClubDetailFragmentInjector's set-prefixed methods.
     */
    private final class ClubDetailFragmentInjectorImpl
        implements BindClubDetailFragment.ClubDetailFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private ClubDetailFragmentInjectorImpl(ClubDetailFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ClubDetailFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(ClubDetailFragment fragment) {
        injectClubDetailFragment(fragment);
      }

      /**
       * The repository member here also receives the app repository.
       */
      private ClubDetailFragment injectClubDetailFragment(ClubDetailFragment instance) {
        ClubDetailFragmentInjector.setDisposables(instance, disposablesProvider.get());
        ClubDetailFragmentInjector.setRepository(instance, appRepositoryProvider.get());
        ClubDetailFragmentInjector.setGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * ClubMemberStatsFragment builder with a NavigationDisposablesModule default.
     */
    private final class ClubMemberStatsFragmentInjectorBuilder
        extends BindClubMemberStatsFragment.ClubMemberStatsFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private ClubMemberStatsFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindClubMemberStatsFragment.ClubMemberStatsFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(ClubMemberStatsFragment.class.getCanonicalName() + " must be set");
        }
        return new ClubMemberStatsFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(ClubMemberStatsFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for ClubMemberStatsFragment; a second stats screen gets a second impl and therefore its
     * own CompositeDisposable.
     */
    private final class ClubMemberStatsFragmentInjectorImpl
        implements BindClubMemberStatsFragment.ClubMemberStatsFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private ClubMemberStatsFragmentInjectorImpl(ClubMemberStatsFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ClubMemberStatsFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(ClubMemberStatsFragment fragment) {
        injectClubMemberStatsFragment(fragment);
      }

      /**
       * Disposables, repository, Gson, each from a separate provider; only the disposables are
       * specific to this fragment instance.
       */
      private ClubMemberStatsFragment injectClubMemberStatsFragment(ClubMemberStatsFragment instance) {
        ClubMemberStatsFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        ClubMemberStatsFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        ClubMemberStatsFragmentInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * MemberLessonFragment builder with the navigation module default.
     */
    private final class MemberLessonFragmentInjectorBuilder
        extends BindMemberLessonFragment.MemberLessonFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private MemberLessonFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindMemberLessonFragment.MemberLessonFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(MemberLessonFragment.class.getCanonicalName() + " must be set");
        }
        return new MemberLessonFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(MemberLessonFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for MemberLessonFragment, holding one cached disposables provider.
     */
    private final class MemberLessonFragmentInjectorImpl
        implements BindMemberLessonFragment.MemberLessonFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private MemberLessonFragmentInjectorImpl(MemberLessonFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final MemberLessonFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(MemberLessonFragment fragment) {
        injectMemberLessonFragment(fragment);
      }

      /**
       * Gson, repository, then disposables. The order differs from sibling impls, but each call
       * passes one independent value.
       */
      private MemberLessonFragment injectMemberLessonFragment(MemberLessonFragment instance) {
        MemberLessonFragmentInjector.injectGson(instance, gsonProvider.get());
        MemberLessonFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        MemberLessonFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * OrganizationRankingFragment builder with the navigation module default.
     */
    private final class OrganizationRankingFragmentInjectorBuilder
        extends BindOrganizationRankingFragment.OrganizationRankingFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private OrganizationRankingFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindOrganizationRankingFragment.OrganizationRankingFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(OrganizationRankingFragment.class.getCanonicalName() + " must be set");
        }
        return new OrganizationRankingFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(OrganizationRankingFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for OrganizationRankingFragment, holding one disposables provider from the navigation
     * module.
     */
    private final class OrganizationRankingFragmentInjectorImpl
        implements BindOrganizationRankingFragment.OrganizationRankingFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private OrganizationRankingFragmentInjectorImpl(OrganizationRankingFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final OrganizationRankingFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(OrganizationRankingFragment fragment) {
        injectOrganizationRankingFragment(fragment);
      }

      /**
       * The app repository goes to the repository member; disposables complete the injection.
       */
      private OrganizationRankingFragment injectOrganizationRankingFragment(OrganizationRankingFragment instance) {
        OrganizationRankingFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        OrganizationRankingFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * Dialog builder using ClubDisposablesModule, the same module family as LanguageScoresFragment
     * and TournamentRankingListFragment.
     */
    private final class InvitationCodeDialogInjectorBuilder
        extends BindInvitationCodeDialog.InvitationCodeDialogSubcomponent.Builder {
      private ClubDisposablesModule module;

      private InvitationCodeDialog target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindInvitationCodeDialog.InvitationCodeDialogSubcomponent create() {
        if (module == null) {
          this.module = new ClubDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(InvitationCodeDialog.class.getCanonicalName() + " must be set");
        }
        return new InvitationCodeDialogInjectorImpl(this);
      }

      @Override
      public void seedInstance(InvitationCodeDialog dialog) {
        this.target = dagger.internal.Preconditions.checkNotNull(dialog);
      }
    }

    /**
     * Impl for InvitationCodeDialog; its disposables come from the club module and are cached for
     * this dialog instance only.
     */
    private final class InvitationCodeDialogInjectorImpl
        implements BindInvitationCodeDialog.InvitationCodeDialogSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private InvitationCodeDialogInjectorImpl(InvitationCodeDialogInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final InvitationCodeDialogInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(ClubDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(InvitationCodeDialog dialog) {
        injectInvitationCodeDialog(dialog);
      }

      /**
       * Repository then disposables; the dialog receives no Gson.
       */
      private InvitationCodeDialog injectInvitationCodeDialog(InvitationCodeDialog instance) {
        InvitationCodeDialogInjector.injectRepository(instance, appRepositoryProvider.get());
        InvitationCodeDialogInjector.injectDisposables(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * LeaveClubDialog builder with a ClubDisposablesModule default and the usual target check.
     */
    private final class LeaveClubDialogInjectorBuilder
        extends BindLeaveClubDialog.LeaveClubDialogSubcomponent.Builder {
      private ClubDisposablesModule module;

      private LeaveClubDialog target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindLeaveClubDialog.LeaveClubDialogSubcomponent create() {
        if (module == null) {
          this.module = new ClubDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(LeaveClubDialog.class.getCanonicalName() + " must be set");
        }
        return new LeaveClubDialogInjectorImpl(this);
      }

      @Override
      public void seedInstance(LeaveClubDialog dialog) {
        this.target = dagger.internal.Preconditions.checkNotNull(dialog);
      }
    }

    /**
     * Impl for LeaveClubDialog, with one cached disposables provider from the club module.
     */
    private final class LeaveClubDialogInjectorImpl implements BindLeaveClubDialog.LeaveClubDialogSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private LeaveClubDialogInjectorImpl(LeaveClubDialogInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final LeaveClubDialogInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(ClubDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(LeaveClubDialog dialog) {
        injectLeaveClubDialog(dialog);
      }

      /**
       * Sets the dialog's disposables and the app repository.
       */
      private LeaveClubDialog injectLeaveClubDialog(LeaveClubDialog instance) {
        LeaveClubDialogInjector.injectDisposables(instance, disposablesProvider.get());
        LeaveClubDialogInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * JoinClubDialog builder with a ClubDisposablesModule default.
     */
    private final class JoinClubDialogInjectorBuilder
        extends BindJoinClubDialog.JoinClubDialogSubcomponent.Builder {
      private ClubDisposablesModule module;

      private JoinClubDialog target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindJoinClubDialog.JoinClubDialogSubcomponent create() {
        if (module == null) {
          this.module = new ClubDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(JoinClubDialog.class.getCanonicalName() + " must be set");
        }
        return new JoinClubDialogInjectorImpl(this);
      }

      @Override
      public void seedInstance(JoinClubDialog dialog) {
        this.target = dagger.internal.Preconditions.checkNotNull(dialog);
      }
    }

    /**
     * Impl for JoinClubDialog, the only one of the three club-module dialogs that also receives
     * Gson.
     */
    private final class JoinClubDialogInjectorImpl implements BindJoinClubDialog.JoinClubDialogSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private JoinClubDialogInjectorImpl(JoinClubDialogInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final JoinClubDialogInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(ClubDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(JoinClubDialog dialog) {
        injectJoinClubDialog(dialog);
      }

      /**
       * Three members for this dialog: repository, its own disposables and the shared Gson.
       */
      private JoinClubDialog injectJoinClubDialog(JoinClubDialog instance) {
        JoinClubDialogInjector.injectRepository(instance, appRepositoryProvider.get());
        JoinClubDialogInjector.injectDisposables(instance, disposablesProvider.get());
        JoinClubDialogInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * No module: the rules dialog receives no CompositeDisposable, so create() only checks the
     * target.
     */
    private final class TournamentRulesDialogInjectorBuilder
        extends BindTournamentRulesDialog.TournamentRulesDialogSubcomponent.Builder {
      private TournamentRulesDialog target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindTournamentRulesDialog.TournamentRulesDialogSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(TournamentRulesDialog.class.getCanonicalName() + " must be set");
        }
        return new TournamentRulesDialogInjectorImpl(this);
      }

      @Override
      public void seedInstance(TournamentRulesDialog dialog) {
        this.target = dagger.internal.Preconditions.checkNotNull(dialog);
      }
    }

    /**
     * Holds no fields; its one injected value comes from the root Gson provider.
     */
    private final class TournamentRulesDialogInjectorImpl
        implements BindTournamentRulesDialog.TournamentRulesDialogSubcomponent {
      private TournamentRulesDialogInjectorImpl(TournamentRulesDialogInjectorBuilder builder) {
      }

      @Override
      public void inject(TournamentRulesDialog dialog) {
        injectTournamentRulesDialog(dialog);
      }

      /**
       * Gson is the only member set; this dialog receives no repository.
       */
      private TournamentRulesDialog injectTournamentRulesDialog(TournamentRulesDialog instance) {
        TournamentRulesDialogInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * Builder of the club LanguagesFragment, using NavigationDisposablesModule.
     */
    private final class ClubLanguagesFragmentInjectorBuilder
        extends BindClubLanguagesFragment.ClubLanguagesFragmentSubcomponent.Builder {
      /**
       * Filled by create() and read once, by initialize, to build the club screen's disposables
       * factory.
       */
      private NavigationDisposablesModule module;

      /**
       * Written with its full package because the simple name LanguagesFragment in this file
       * refers to the languages package class.
       */
      private bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindClubLanguagesFragment.ClubLanguagesFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment.class.getCanonicalName() + " must be set");
        }
        return new ClubLanguagesFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for the club LanguagesFragment; it mixes a per-injection disposables provider with the
     * root shared preferences.
     */
    private final class ClubLanguagesFragmentInjectorImpl
        implements BindClubLanguagesFragment.ClubLanguagesFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private ClubLanguagesFragmentInjectorImpl(ClubLanguagesFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ClubLanguagesFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment fragment) {
        injectClubLanguagesFragment(fragment);
      }

      /**
       * Setter-style members: repository, the cached SharedPreferences as prefs, and this impl's
       * disposables as subscriptions.
       */
      private bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment injectClubLanguagesFragment(bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment instance) {
        bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragmentInjector.setRepository(instance, appRepositoryProvider.get());
        bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragmentInjector.setPrefs(instance, sharedPreferencesProvider.get());
        bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragmentInjector.setSubscriptions(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * LevelsFragment builder with the navigation module default.
     */
    private final class LevelsFragmentInjectorBuilder extends BindLevelsFragment.LevelsFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private LevelsFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindLevelsFragment.LevelsFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(LevelsFragment.class.getCanonicalName() + " must be set");
        }
        return new LevelsFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LevelsFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for LevelsFragment, holding one cached disposables provider.
     */
    private final class LevelsFragmentInjectorImpl implements BindLevelsFragment.LevelsFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private LevelsFragmentInjectorImpl(LevelsFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final LevelsFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(LevelsFragment fragment) {
        injectLevelsFragment(fragment);
      }

      /**
       * Four members. Repository, Gson and SharedPreferences are component-wide, while the
       * disposables exist for this fragment instance only.
       */
      private LevelsFragment injectLevelsFragment(LevelsFragment instance) {
        LevelsFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        LevelsFragmentInjector.injectGson(instance, gsonProvider.get());
        LevelsFragmentInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
        LevelsFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        return instance;
      }
    }

    /**
     * LessonsFragment builder with the navigation module default.
     */
    private final class LessonsFragmentInjectorBuilder
        extends BindLessonsFragment.LessonsFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private LessonsFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindLessonsFragment.LessonsFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(LessonsFragment.class.getCanonicalName() + " must be set");
        }
        return new LessonsFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LessonsFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for LessonsFragment; its disposables are passed under the compositeDisposable member.
     */
    private final class LessonsFragmentInjectorImpl implements BindLessonsFragment.LessonsFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private LessonsFragmentInjectorImpl(LessonsFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final LessonsFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(LessonsFragment fragment) {
        injectLessonsFragment(fragment);
      }

      /**
       * The widest fragment injection here, with five members. The repository slot again receives
       * the app repository, and context comes from the root.
       */
      private LessonsFragment injectLessonsFragment(LessonsFragment instance) {
        LessonsFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        LessonsFragmentInjector.injectGson(instance, gsonProvider.get());
        LessonsFragmentInjector.injectCompositeDisposable(instance, disposablesProvider.get());
        LessonsFragmentInjector.injectPreferences(instance, sharedPreferencesProvider.get());
        // Context last; it is the same root context HomeFragment and TournamentRankingListFragment
        // receive.
        LessonsFragmentInjector.injectContext(instance, contextProvider.get());
        return instance;
      }
    }

    /**
     * No module, since LessonItemFragment receives no disposables; create() only checks the
     * target.
     */
    private final class LessonItemFragmentInjectorBuilder
        extends BindLessonItemFragment.LessonItemFragmentSubcomponent.Builder {
      private LessonItemFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindLessonItemFragment.LessonItemFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LessonItemFragment.class.getCanonicalName() + " must be set");
        }
        return new LessonItemFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LessonItemFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Holds no fields; both injected values come from root providers.
     */
    private final class LessonItemFragmentInjectorImpl
        implements BindLessonItemFragment.LessonItemFragmentSubcomponent {
      private LessonItemFragmentInjectorImpl(LessonItemFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LessonItemFragment fragment) {
        injectLessonItemFragment(fragment);
      }

      /**
       * Gson plus the app repository.
       */
      private LessonItemFragment injectLessonItemFragment(LessonItemFragment instance) {
        LessonItemFragmentInjector.injectGson(instance, gsonProvider.get());
        LessonItemFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Collects the HomeActivity. A new builder comes from homeActivityInjectorProvider per
   * injection, and create() throws when seedInstance(...) was skipped.
   */
  private final class HomeActivityInjectorBuilder extends BindHomeActivity.HomeActivitySubcomponent.Builder {
    /**
     * Null until seedInstance; checkNotNull there rejects null with NullPointerException, so
     * create() sees null only when seeding was skipped.
     */
    private HomeActivity target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindHomeActivity.HomeActivitySubcomponent create() {
      if (target == null) {
        throw new IllegalStateException(HomeActivity.class.getCanonicalName() + " must be set");
      }
      return new HomeActivityInjectorImpl(this);
    }

    @Override
    public void seedInstance(HomeActivity activity) {
      this.target = dagger.internal.Preconditions.checkNotNull(activity);
    }
  }

  /**
   * HomeActivity injector: five own fragment builders plus the seventeen root card providers in
   * its map. It creates no disposables at the activity level.
   */
  private final class HomeActivityInjectorImpl implements BindHomeActivity.HomeActivitySubcomponent {
    /**
     * Home-scoped login builder provider; the builder class it returns is declared inside this
     * impl, separate from the navigation and card login builders.
     */
    private javax.inject.Provider<BindHomeLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentInjectorProvider;
    private javax.inject.Provider<BindHomeRegisterFragment.RegisterFragmentSubcomponent.Builder> registerFragmentInjectorProvider;
    private javax.inject.Provider<BindHomeLanguageItemFragment.LanguageItemFragmentSubcomponent.Builder> languageItemFragmentInjectorProvider;
    private javax.inject.Provider<BindHomeLanguagesFragment.LanguagesFragmentSubcomponent.Builder> languagesFragmentInjectorProvider;
    private javax.inject.Provider<BindHomeFragment.HomeFragmentSubcomponent.Builder> homeFragmentInjectorProvider;

    /**
     * The constructor runs initialize, so all five providers exist before fragmentInjector() reads
     * them during inject(...).
     */
    private HomeActivityInjectorImpl(HomeActivityInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
      // Twenty-two entries: seventeen card fragments plus login, register, language item,
      // languages and HomeFragment. Navigation-only screens such as ClubsFragment have no key
      // here, so this activity's dispatcher cannot inject them.
      return dagger.internal.MapBuilder.<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>newMapBuilder(22)
          .put(CardTournamentPrizeFragment.class, (javax.inject.Provider) cardTournamentPrizeFragmentInjectorProvider)
          .put(CardTypingFragment.class, (javax.inject.Provider) cardTypingFragmentInjectorProvider)
          .put(MultiImageChoiceFragment.class, (javax.inject.Provider) multiImageChoiceFragmentInjectorProvider)
          .put(SelectionCardFragment.class, (javax.inject.Provider) selectionCardFragmentInjectorProvider)
          .put(PracticeLessonEndFragment.class, (javax.inject.Provider) practiceLessonEndFragmentInjectorProvider)
          .put(AudioSelectCardFragment.class, (javax.inject.Provider) audioSelectCardFragmentInjectorProvider)
          .put(LetterBuildFragment.class, (javax.inject.Provider) letterBuildFragmentInjectorProvider)
          .put(PhraseAssembleCardFragment.class, (javax.inject.Provider) phraseAssembleCardFragmentInjectorProvider)
          .put(AudioChoiceFragment.class, (javax.inject.Provider) audioChoiceFragmentInjectorProvider)
          .put(CardTinpalFragment.class, (javax.inject.Provider) cardTinpalFragmentInjectorProvider)
          .put(RoundEndFragment.class, (javax.inject.Provider) roundEndFragmentInjectorProvider)
          .put(KeyboardCardFragment.class, (javax.inject.Provider) keyboardCardFragmentInjectorProvider)
          .put(ImageChoiceFragment.class, (javax.inject.Provider) imageChoiceFragmentInjectorProvider)
          .put(CardTintecFragment.class, (javax.inject.Provider) cardTintecFragmentInjectorProvider)
          .put(LessonEndEnrollFragment.class, (javax.inject.Provider) lessonEndEnrollFragmentInjectorProvider)
          .put(ReviewLessonEndFragment.class, (javax.inject.Provider) reviewLessonEndFragmentInjectorProvider)
          .put(CompleteCardFragment.class, (javax.inject.Provider) completeCardFragmentInjectorProvider)
          .put(LoginFragment.class, (javax.inject.Provider) loginFragmentInjectorProvider)
          .put(RegisterFragment.class, (javax.inject.Provider) registerFragmentInjectorProvider)
          .put(LanguageItemFragment.class, (javax.inject.Provider) languageItemFragmentInjectorProvider)
          .put(LanguagesFragment.class, (javax.inject.Provider) languagesFragmentInjectorProvider)
          .put(HomeFragment.class, (javax.inject.Provider) homeFragmentInjectorProvider)
          .build();
    }

    /**
     * Built per HomeActivity injection; lookups can resolve only the twenty-two classes above.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    /**
     * Five builder providers. Each builder class is the Home-scoped one declared below, not the
     * navigation class of the same name.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final HomeActivityInjectorBuilder builder) {
      this.loginFragmentInjectorProvider =
          new javax.inject.Provider<BindHomeLoginFragment.LoginFragmentSubcomponent.Builder>() {
            @Override
            public BindHomeLoginFragment.LoginFragmentSubcomponent.Builder get() {
              return new LoginFragmentInjectorBuilder();
            }
          };
      this.registerFragmentInjectorProvider =
          new javax.inject.Provider<BindHomeRegisterFragment.RegisterFragmentSubcomponent.Builder>() {
            @Override
            public BindHomeRegisterFragment.RegisterFragmentSubcomponent.Builder get() {
              return new RegisterFragmentInjectorBuilder();
            }
          };
      this.languageItemFragmentInjectorProvider =
          new javax.inject.Provider<BindHomeLanguageItemFragment.LanguageItemFragmentSubcomponent.Builder>() {
            @Override
            public BindHomeLanguageItemFragment.LanguageItemFragmentSubcomponent.Builder get() {
              return new LanguageItemFragmentInjectorBuilder();
            }
          };
      this.languagesFragmentInjectorProvider =
          new javax.inject.Provider<BindHomeLanguagesFragment.LanguagesFragmentSubcomponent.Builder>() {
            @Override
            public BindHomeLanguagesFragment.LanguagesFragmentSubcomponent.Builder get() {
              return new LanguagesFragmentInjectorBuilder();
            }
          };
      this.homeFragmentInjectorProvider =
          new javax.inject.Provider<BindHomeFragment.HomeFragmentSubcomponent.Builder>() {
            @Override
            public BindHomeFragment.HomeFragmentSubcomponent.Builder get() {
              return new HomeFragmentInjectorBuilder();
            }
          };
    }

    /**
     * Forwards to injectHomeActivity, which sets the dispatcher before the repository.
     */
    @Override
    public void inject(HomeActivity activity) {
      injectHomeActivity(activity);
    }

    /**
     * Unlike NavigationActivity, the fragment injector is set before the repository; neither call
     * here reads the other's result.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivityInjector.injectFragmentInjector(instance, fragmentInjector());
      HomeActivityInjector.injectRepository(instance, appRepositoryProvider.get());
      return instance;
    }

    /**
     * Declared inside HomeActivityInjectorImpl, so it is a different class from the navigation
     * LanguagesFragmentInjectorBuilder, even though both serve LanguagesFragment and default a
     * NavigationDisposablesModule.
     */
    private final class LanguagesFragmentInjectorBuilder
        extends BindHomeLanguagesFragment.LanguagesFragmentSubcomponent.Builder {
      private NavigationDisposablesModule module;

      private LanguagesFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindHomeLanguagesFragment.LanguagesFragmentSubcomponent create() {
        if (module == null) {
          this.module = new NavigationDisposablesModule();
        }
        if (target == null) {
          throw new IllegalStateException(LanguagesFragment.class.getCanonicalName() + " must be set");
        }
        return new LanguagesFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LanguagesFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Impl for LanguagesFragment under HomeActivity; it mirrors the navigation version, one cached
     * disposables provider per impl.
     */
    private final class LanguagesFragmentInjectorImpl
        implements BindHomeLanguagesFragment.LanguagesFragmentSubcomponent {
      private javax.inject.Provider<CompositeDisposable> disposablesProvider;

      private LanguagesFragmentInjectorImpl(LanguagesFragmentInjectorBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final LanguagesFragmentInjectorBuilder builder) {
        this.disposablesProvider =
            dagger.internal.DoubleCheck.provider(NavigationDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      }

      @Override
      public void inject(LanguagesFragment fragment) {
        injectLanguagesFragment(fragment);
      }

      /**
       * Same three members and order as the navigation version: repository, disposables, Gson.
       */
      private LanguagesFragment injectLanguagesFragment(LanguagesFragment instance) {
        LanguagesFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        LanguagesFragmentInjector.injectDisposables(instance, disposablesProvider.get());
        LanguagesFragmentInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * LanguageItemFragment builder for the home map; no module, target check only.
     */
    private final class LanguageItemFragmentInjectorBuilder
        extends BindHomeLanguageItemFragment.LanguageItemFragmentSubcomponent.Builder {
      private LanguageItemFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindHomeLanguageItemFragment.LanguageItemFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LanguageItemFragment.class.getCanonicalName() + " must be set");
        }
        return new LanguageItemFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LanguageItemFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Holds no fields; repository and Gson both come from root providers.
     */
    private final class LanguageItemFragmentInjectorImpl
        implements BindHomeLanguageItemFragment.LanguageItemFragmentSubcomponent {
      private LanguageItemFragmentInjectorImpl(LanguageItemFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LanguageItemFragment fragment) {
        injectLanguageItemFragment(fragment);
      }

      private LanguageItemFragment injectLanguageItemFragment(LanguageItemFragment instance) {
        LanguageItemFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        LanguageItemFragmentInjector.injectGson(instance, gsonProvider.get());
        return instance;
      }
    }

    /**
     * HomeFragment builder with no module; create() throws IllegalStateException naming
     * HomeFragment if unseeded.
     */
    private final class HomeFragmentInjectorBuilder extends BindHomeFragment.HomeFragmentSubcomponent.Builder {
      private HomeFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindHomeFragment.HomeFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
        }
        return new HomeFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(HomeFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Holds no fields; HomeFragment receives only root-provided repository and context.
     */
    private final class HomeFragmentInjectorImpl implements BindHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentInjectorImpl(HomeFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }

      /**
       * Sets the repository; the root context completes the injection.
       */
      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        HomeFragmentInjector.injectContext(instance, contextProvider.get());
        return instance;
      }
    }

    /**
     * Home's login builder; target check only.
     */
    private final class LoginFragmentInjectorBuilder extends BindHomeLoginFragment.LoginFragmentSubcomponent.Builder {
      private LoginFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindHomeLoginFragment.LoginFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LoginFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class LoginFragmentInjectorImpl implements BindHomeLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentInjectorImpl(LoginFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Home's register builder; no module, target check only.
     */
    private final class RegisterFragmentInjectorBuilder
        extends BindHomeRegisterFragment.RegisterFragmentSubcomponent.Builder {
      private RegisterFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindHomeRegisterFragment.RegisterFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(RegisterFragment.class.getCanonicalName() + " must be set");
        }
        return new RegisterFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(RegisterFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Only the app repository, injected through RegisterFragmentInjector.
     */
    private final class RegisterFragmentInjectorImpl
        implements BindHomeRegisterFragment.RegisterFragmentSubcomponent {
      private RegisterFragmentInjectorImpl(RegisterFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(RegisterFragment fragment) {
        injectRegisterFragment(fragment);
      }

      private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
        RegisterFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Lesson activity builder. create() supplies a CardDisposablesModule, from which the activity's
   * own CompositeDisposable is built.
   */
  private final class LessonActivityInjectorBuilder
      extends BindCardLessonActivity.CardLessonActivitySubcomponent.Builder {
    /**
     * Assigned only by create(), with a new default when null, before the target check runs.
     */
    private CardDisposablesModule module;

    private CardLessonActivity target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    /**
     * The module default precedes the target check, which throws IllegalStateException naming
     * CardLessonActivity when seedInstance(...) was skipped.
     */
    public BindCardLessonActivity.CardLessonActivitySubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(CardLessonActivity.class.getCanonicalName() + " must be set");
      }
      return new LessonActivityInjectorImpl(this);
    }

    @Override
    public void seedInstance(CardLessonActivity activity) {
      this.target = dagger.internal.Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Card-activity injector. It owns a disposables provider plus login and register builder
   * providers, which join the seventeen root card providers in its map.
   */
  private final class LessonActivityInjectorImpl implements BindCardLessonActivity.CardLessonActivitySubcomponent {
    /**
     * One CompositeDisposable per lesson activity impl. It is separate from the ones card
     * fragments inside the activity get from their own impls; for example, an activity holding two
     * CardTypingFragment instances ends up with three distinct CompositeDisposable objects.
     */
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;
    private javax.inject.Provider<BindCardLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentInjectorProvider;
    private javax.inject.Provider<BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder> registerFragmentInjectorProvider;

    /**
     * initialize must run before inject(...) so that disposablesProvider and both fragment providers
     * are set.
     */
    private LessonActivityInjectorImpl(LessonActivityInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
      // Nineteen entries: seventeen card fragments plus this impl's login and register. The
      // practice, review and round impls use the same nineteen keys.
      return dagger.internal.MapBuilder.<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>newMapBuilder(19)
          .put(CardTournamentPrizeFragment.class, (javax.inject.Provider) cardTournamentPrizeFragmentInjectorProvider)
          .put(CardTypingFragment.class, (javax.inject.Provider) cardTypingFragmentInjectorProvider)
          .put(MultiImageChoiceFragment.class, (javax.inject.Provider) multiImageChoiceFragmentInjectorProvider)
          .put(SelectionCardFragment.class, (javax.inject.Provider) selectionCardFragmentInjectorProvider)
          .put(PracticeLessonEndFragment.class, (javax.inject.Provider) practiceLessonEndFragmentInjectorProvider)
          .put(AudioSelectCardFragment.class, (javax.inject.Provider) audioSelectCardFragmentInjectorProvider)
          .put(LetterBuildFragment.class, (javax.inject.Provider) letterBuildFragmentInjectorProvider)
          .put(PhraseAssembleCardFragment.class, (javax.inject.Provider) phraseAssembleCardFragmentInjectorProvider)
          .put(AudioChoiceFragment.class, (javax.inject.Provider) audioChoiceFragmentInjectorProvider)
          .put(CardTinpalFragment.class, (javax.inject.Provider) cardTinpalFragmentInjectorProvider)
          .put(RoundEndFragment.class, (javax.inject.Provider) roundEndFragmentInjectorProvider)
          .put(KeyboardCardFragment.class, (javax.inject.Provider) keyboardCardFragmentInjectorProvider)
          .put(ImageChoiceFragment.class, (javax.inject.Provider) imageChoiceFragmentInjectorProvider)
          .put(CardTintecFragment.class, (javax.inject.Provider) cardTintecFragmentInjectorProvider)
          .put(LessonEndEnrollFragment.class, (javax.inject.Provider) lessonEndEnrollFragmentInjectorProvider)
          .put(ReviewLessonEndFragment.class, (javax.inject.Provider) reviewLessonEndFragmentInjectorProvider)
          .put(CompleteCardFragment.class, (javax.inject.Provider) completeCardFragmentInjectorProvider)
          .put(LoginFragment.class, (javax.inject.Provider) loginFragmentInjectorProvider)
          .put(RegisterFragment.class, (javax.inject.Provider) registerFragmentInjectorProvider)
          .build();
    }

    /**
     * Built per activity injection and handed to CardLessonMembersInjector below.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    /**
     * Disposables first, then the two builder providers. None reads another, so their mutual order
     * is free, but all must be set before inject(...).
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LessonActivityInjectorBuilder builder) {
      // builder.module was filled by create() before the impl was constructed, so the factory is
      // never given a null module.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      this.loginFragmentInjectorProvider =
          new javax.inject.Provider<BindCardLoginFragment.LoginFragmentSubcomponent.Builder>() {
            @Override
            public BindCardLoginFragment.LoginFragmentSubcomponent.Builder get() {
              return new LoginFragmentInjectorBuilder();
            }
          };
      this.registerFragmentInjectorProvider =
          new javax.inject.Provider<BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder>() {
            @Override
            public BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder get() {
              return new RegisterFragmentInjectorBuilder();
            }
          };
    }

    @Override
    public void inject(CardLessonActivity activity) {
      injectCardLessonActivity(activity);
    }

    /**
     * Base members first, through CardBaseMembersInjector; then the lesson-specific injector
     * receives the fragment dispatcher.
     */
    private CardLessonActivity injectCardLessonActivity(CardLessonActivity instance) {
      CardBaseMembersInjector.injectRepository(instance, appRepositoryProvider.get());
      CardBaseMembersInjector.injectDisposables(instance, disposablesProvider.get());
      CardBaseMembersInjector.injectGson(instance, gsonProvider.get());
      // A new fragment dispatcher is built here on every lesson activity injection.
      CardLessonMembersInjector.injectMembers(instance, fragmentInjector());
      return instance;
    }

    /**
     * Lesson activity's own login builder; target check only.
     */
    private final class LoginFragmentInjectorBuilder extends BindCardLoginFragment.LoginFragmentSubcomponent.Builder {
      private LoginFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCardLoginFragment.LoginFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LoginFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class LoginFragmentInjectorImpl implements BindCardLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentInjectorImpl(LoginFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Lesson activity's register builder; target check only.
     */
    private final class RegisterFragmentInjectorBuilder
        extends BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder {
      private RegisterFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCardRegisterFragment.RegisterFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(RegisterFragment.class.getCanonicalName() + " must be set");
        }
        return new RegisterFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(RegisterFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class RegisterFragmentInjectorImpl
        implements BindCardRegisterFragment.RegisterFragmentSubcomponent {
      private RegisterFragmentInjectorImpl(RegisterFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(RegisterFragment fragment) {
        injectRegisterFragment(fragment);
      }

      private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
        RegisterFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Practice activity builder; create() defaults a CardDisposablesModule before checking the
   * target.
   */
  private final class PracticeActivityInjectorBuilder
      extends BindCardPracticeActivity.CardPracticeActivitySubcomponent.Builder {
    private CardDisposablesModule module;

    private CardPracticeActivity target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    /**
     * Throws IllegalStateException naming CardPracticeActivity when seedInstance(...) was skipped.
     */
    public BindCardPracticeActivity.CardPracticeActivitySubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(CardPracticeActivity.class.getCanonicalName() + " must be set");
      }
      return new PracticeActivityInjectorImpl(this);
    }

    @Override
    public void seedInstance(CardPracticeActivity activity) {
      this.target = dagger.internal.Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Practice activity injector with the same three fields as the lesson impl: disposables, login
   * and register providers.
   */
  private final class PracticeActivityInjectorImpl
      implements BindCardPracticeActivity.CardPracticeActivitySubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;
    private javax.inject.Provider<BindCardLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentInjectorProvider;
    private javax.inject.Provider<BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder> registerFragmentInjectorProvider;

    /**
     * initialize must run here so the providers exist before inject(...) builds the fragment map.
     */
    private PracticeActivityInjectorImpl(PracticeActivityInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
      // Same nineteen keys as the lesson map; the values differ only in the login and register
      // providers, which belong to this impl.
      return dagger.internal.MapBuilder.<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>newMapBuilder(19)
          .put(CardTournamentPrizeFragment.class, (javax.inject.Provider) cardTournamentPrizeFragmentInjectorProvider)
          .put(CardTypingFragment.class, (javax.inject.Provider) cardTypingFragmentInjectorProvider)
          .put(MultiImageChoiceFragment.class, (javax.inject.Provider) multiImageChoiceFragmentInjectorProvider)
          .put(SelectionCardFragment.class, (javax.inject.Provider) selectionCardFragmentInjectorProvider)
          .put(PracticeLessonEndFragment.class, (javax.inject.Provider) practiceLessonEndFragmentInjectorProvider)
          .put(AudioSelectCardFragment.class, (javax.inject.Provider) audioSelectCardFragmentInjectorProvider)
          .put(LetterBuildFragment.class, (javax.inject.Provider) letterBuildFragmentInjectorProvider)
          .put(PhraseAssembleCardFragment.class, (javax.inject.Provider) phraseAssembleCardFragmentInjectorProvider)
          .put(AudioChoiceFragment.class, (javax.inject.Provider) audioChoiceFragmentInjectorProvider)
          .put(CardTinpalFragment.class, (javax.inject.Provider) cardTinpalFragmentInjectorProvider)
          .put(RoundEndFragment.class, (javax.inject.Provider) roundEndFragmentInjectorProvider)
          .put(KeyboardCardFragment.class, (javax.inject.Provider) keyboardCardFragmentInjectorProvider)
          .put(ImageChoiceFragment.class, (javax.inject.Provider) imageChoiceFragmentInjectorProvider)
          .put(CardTintecFragment.class, (javax.inject.Provider) cardTintecFragmentInjectorProvider)
          .put(LessonEndEnrollFragment.class, (javax.inject.Provider) lessonEndEnrollFragmentInjectorProvider)
          .put(ReviewLessonEndFragment.class, (javax.inject.Provider) reviewLessonEndFragmentInjectorProvider)
          .put(CompleteCardFragment.class, (javax.inject.Provider) completeCardFragmentInjectorProvider)
          .put(LoginFragment.class, (javax.inject.Provider) loginFragmentInjectorProvider)
          .put(RegisterFragment.class, (javax.inject.Provider) registerFragmentInjectorProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PracticeActivityInjectorBuilder builder) {
      // Practice activity's CompositeDisposable, cached per impl and separate from the fragments'
      // ones.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      this.loginFragmentInjectorProvider =
          new javax.inject.Provider<BindCardLoginFragment.LoginFragmentSubcomponent.Builder>() {
            @Override
            public BindCardLoginFragment.LoginFragmentSubcomponent.Builder get() {
              return new LoginFragmentInjectorBuilder();
            }
          };
      this.registerFragmentInjectorProvider =
          new javax.inject.Provider<BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder>() {
            @Override
            public BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder get() {
              return new RegisterFragmentInjectorBuilder();
            }
          };
    }

    @Override
    public void inject(CardPracticeActivity activity) {
      injectCardPracticeActivity(activity);
    }

    /**
     * Base members via CardBaseMembersInjector: repository, this impl's disposables and Gson.
     */
    private CardPracticeActivity injectCardPracticeActivity(CardPracticeActivity instance) {
      CardBaseMembersInjector.injectRepository(instance, appRepositoryProvider.get());
      CardBaseMembersInjector.injectDisposables(instance, disposablesProvider.get());
      CardBaseMembersInjector.injectGson(instance, gsonProvider.get());
      // CardPracticeMembersInjector receives a freshly built fragment dispatcher.
      CardPracticeMembersInjector.injectMembers(instance, fragmentInjector());
      return instance;
    }

    /**
     * Practice activity's login builder; target check only.
     */
    private final class LoginFragmentInjectorBuilder extends BindCardLoginFragment.LoginFragmentSubcomponent.Builder {
      private LoginFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCardLoginFragment.LoginFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LoginFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class LoginFragmentInjectorImpl implements BindCardLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentInjectorImpl(LoginFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Practice activity's register builder; target check only.
     */
    private final class RegisterFragmentInjectorBuilder
        extends BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder {
      private RegisterFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCardRegisterFragment.RegisterFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(RegisterFragment.class.getCanonicalName() + " must be set");
        }
        return new RegisterFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(RegisterFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class RegisterFragmentInjectorImpl
        implements BindCardRegisterFragment.RegisterFragmentSubcomponent {
      private RegisterFragmentInjectorImpl(RegisterFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(RegisterFragment fragment) {
        injectRegisterFragment(fragment);
      }

      private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
        RegisterFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Review activity builder; create() defaults a CardDisposablesModule before checking the target.
   */
  private final class ReviewActivityInjectorBuilder
      extends BindCardReviewActivity.CardReviewActivitySubcomponent.Builder {
    private CardDisposablesModule module;

    private CardReviewActivity target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    /**
     * Throws IllegalStateException naming CardReviewActivity when seedInstance(...) was skipped.
     */
    public BindCardReviewActivity.CardReviewActivitySubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(CardReviewActivity.class.getCanonicalName() + " must be set");
      }
      return new ReviewActivityInjectorImpl(this);
    }

    @Override
    public void seedInstance(CardReviewActivity activity) {
      this.target = dagger.internal.Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Review activity injector, laid out like the lesson and practice impls.
   */
  private final class ReviewActivityInjectorImpl implements BindCardReviewActivity.CardReviewActivitySubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;
    private javax.inject.Provider<BindCardLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentInjectorProvider;
    private javax.inject.Provider<BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder> registerFragmentInjectorProvider;

    /**
     * initialize runs in the constructor, before inject(...) can read any provider.
     */
    private ReviewActivityInjectorImpl(ReviewActivityInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
      // Same nineteen keys as the other card activity maps.
      return dagger.internal.MapBuilder.<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>newMapBuilder(19)
          .put(CardTournamentPrizeFragment.class, (javax.inject.Provider) cardTournamentPrizeFragmentInjectorProvider)
          .put(CardTypingFragment.class, (javax.inject.Provider) cardTypingFragmentInjectorProvider)
          .put(MultiImageChoiceFragment.class, (javax.inject.Provider) multiImageChoiceFragmentInjectorProvider)
          .put(SelectionCardFragment.class, (javax.inject.Provider) selectionCardFragmentInjectorProvider)
          .put(PracticeLessonEndFragment.class, (javax.inject.Provider) practiceLessonEndFragmentInjectorProvider)
          .put(AudioSelectCardFragment.class, (javax.inject.Provider) audioSelectCardFragmentInjectorProvider)
          .put(LetterBuildFragment.class, (javax.inject.Provider) letterBuildFragmentInjectorProvider)
          .put(PhraseAssembleCardFragment.class, (javax.inject.Provider) phraseAssembleCardFragmentInjectorProvider)
          .put(AudioChoiceFragment.class, (javax.inject.Provider) audioChoiceFragmentInjectorProvider)
          .put(CardTinpalFragment.class, (javax.inject.Provider) cardTinpalFragmentInjectorProvider)
          .put(RoundEndFragment.class, (javax.inject.Provider) roundEndFragmentInjectorProvider)
          .put(KeyboardCardFragment.class, (javax.inject.Provider) keyboardCardFragmentInjectorProvider)
          .put(ImageChoiceFragment.class, (javax.inject.Provider) imageChoiceFragmentInjectorProvider)
          .put(CardTintecFragment.class, (javax.inject.Provider) cardTintecFragmentInjectorProvider)
          .put(LessonEndEnrollFragment.class, (javax.inject.Provider) lessonEndEnrollFragmentInjectorProvider)
          .put(ReviewLessonEndFragment.class, (javax.inject.Provider) reviewLessonEndFragmentInjectorProvider)
          .put(CompleteCardFragment.class, (javax.inject.Provider) completeCardFragmentInjectorProvider)
          .put(LoginFragment.class, (javax.inject.Provider) loginFragmentInjectorProvider)
          .put(RegisterFragment.class, (javax.inject.Provider) registerFragmentInjectorProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ReviewActivityInjectorBuilder builder) {
      // Review activity's CompositeDisposable, cached for this impl only.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      this.loginFragmentInjectorProvider =
          new javax.inject.Provider<BindCardLoginFragment.LoginFragmentSubcomponent.Builder>() {
            @Override
            public BindCardLoginFragment.LoginFragmentSubcomponent.Builder get() {
              return new LoginFragmentInjectorBuilder();
            }
          };
      this.registerFragmentInjectorProvider =
          new javax.inject.Provider<BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder>() {
            @Override
            public BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder get() {
              return new RegisterFragmentInjectorBuilder();
            }
          };
    }

    @Override
    public void inject(CardReviewActivity activity) {
      injectCardReviewActivity(activity);
    }

    /**
     * Base members via CardBaseMembersInjector, in the same order as the lesson and practice
     * activities.
     */
    private CardReviewActivity injectCardReviewActivity(CardReviewActivity instance) {
      CardBaseMembersInjector.injectRepository(instance, appRepositoryProvider.get());
      CardBaseMembersInjector.injectDisposables(instance, disposablesProvider.get());
      CardBaseMembersInjector.injectGson(instance, gsonProvider.get());
      // CardReviewMembersInjector receives a freshly built fragment dispatcher.
      CardReviewMembersInjector.injectMembers(instance, fragmentInjector());
      return instance;
    }

    /**
     * Review activity's login builder; target check only.
     */
    private final class LoginFragmentInjectorBuilder extends BindCardLoginFragment.LoginFragmentSubcomponent.Builder {
      private LoginFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCardLoginFragment.LoginFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LoginFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class LoginFragmentInjectorImpl implements BindCardLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentInjectorImpl(LoginFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Review activity's register builder; target check only.
     */
    private final class RegisterFragmentInjectorBuilder
        extends BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder {
      private RegisterFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCardRegisterFragment.RegisterFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(RegisterFragment.class.getCanonicalName() + " must be set");
        }
        return new RegisterFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(RegisterFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class RegisterFragmentInjectorImpl
        implements BindCardRegisterFragment.RegisterFragmentSubcomponent {
      private RegisterFragmentInjectorImpl(RegisterFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(RegisterFragment fragment) {
        injectRegisterFragment(fragment);
      }

      private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
        RegisterFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Round activity builder; create() defaults a CardDisposablesModule before checking the target.
   */
  private final class RoundActivityInjectorBuilder extends BindCardRoundActivity.CardRoundActivitySubcomponent.Builder {
    private CardDisposablesModule module;

    private CardRoundActivity target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    /**
     * Throws IllegalStateException naming CardRoundActivity when seedInstance(...) was skipped.
     */
    public BindCardRoundActivity.CardRoundActivitySubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(CardRoundActivity.class.getCanonicalName() + " must be set");
      }
      return new RoundActivityInjectorImpl(this);
    }

    @Override
    public void seedInstance(CardRoundActivity activity) {
      this.target = dagger.internal.Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Injector for CardRoundActivity. Same layout as the other card activities.
   */
  private final class RoundActivityInjectorImpl implements BindCardRoundActivity.CardRoundActivitySubcomponent {
    /**
     * Round activity's own disposables provider, built from the module create() supplied.
     */
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;
    private javax.inject.Provider<BindCardLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentInjectorProvider;
    private javax.inject.Provider<BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder> registerFragmentInjectorProvider;

    /**
     * initialize must run before inject(...).
     */
    private RoundActivityInjectorImpl(RoundActivityInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
      // Same nineteen keys as the lesson, practice and review maps.
      return dagger.internal.MapBuilder.<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>newMapBuilder(19)
          .put(CardTournamentPrizeFragment.class, (javax.inject.Provider) cardTournamentPrizeFragmentInjectorProvider)
          .put(CardTypingFragment.class, (javax.inject.Provider) cardTypingFragmentInjectorProvider)
          .put(MultiImageChoiceFragment.class, (javax.inject.Provider) multiImageChoiceFragmentInjectorProvider)
          .put(SelectionCardFragment.class, (javax.inject.Provider) selectionCardFragmentInjectorProvider)
          .put(PracticeLessonEndFragment.class, (javax.inject.Provider) practiceLessonEndFragmentInjectorProvider)
          .put(AudioSelectCardFragment.class, (javax.inject.Provider) audioSelectCardFragmentInjectorProvider)
          .put(LetterBuildFragment.class, (javax.inject.Provider) letterBuildFragmentInjectorProvider)
          .put(PhraseAssembleCardFragment.class, (javax.inject.Provider) phraseAssembleCardFragmentInjectorProvider)
          .put(AudioChoiceFragment.class, (javax.inject.Provider) audioChoiceFragmentInjectorProvider)
          .put(CardTinpalFragment.class, (javax.inject.Provider) cardTinpalFragmentInjectorProvider)
          .put(RoundEndFragment.class, (javax.inject.Provider) roundEndFragmentInjectorProvider)
          .put(KeyboardCardFragment.class, (javax.inject.Provider) keyboardCardFragmentInjectorProvider)
          .put(ImageChoiceFragment.class, (javax.inject.Provider) imageChoiceFragmentInjectorProvider)
          .put(CardTintecFragment.class, (javax.inject.Provider) cardTintecFragmentInjectorProvider)
          .put(LessonEndEnrollFragment.class, (javax.inject.Provider) lessonEndEnrollFragmentInjectorProvider)
          .put(ReviewLessonEndFragment.class, (javax.inject.Provider) reviewLessonEndFragmentInjectorProvider)
          .put(CompleteCardFragment.class, (javax.inject.Provider) completeCardFragmentInjectorProvider)
          .put(LoginFragment.class, (javax.inject.Provider) loginFragmentInjectorProvider)
          .put(RegisterFragment.class, (javax.inject.Provider) registerFragmentInjectorProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RoundActivityInjectorBuilder builder) {
      // One CompositeDisposable per round activity impl.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
      this.loginFragmentInjectorProvider =
          new javax.inject.Provider<BindCardLoginFragment.LoginFragmentSubcomponent.Builder>() {
            @Override
            public BindCardLoginFragment.LoginFragmentSubcomponent.Builder get() {
              return new LoginFragmentInjectorBuilder();
            }
          };
      this.registerFragmentInjectorProvider =
          new javax.inject.Provider<BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder>() {
            @Override
            public BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder get() {
              return new RegisterFragmentInjectorBuilder();
            }
          };
    }

    @Override
    public void inject(CardRoundActivity activity) {
      injectCardRoundActivity(activity);
    }

    /**
     * Base members via CardBaseMembersInjector: repository, disposables, Gson.
     */
    private CardRoundActivity injectCardRoundActivity(CardRoundActivity instance) {
      CardBaseMembersInjector.injectRepository(instance, appRepositoryProvider.get());
      CardBaseMembersInjector.injectDisposables(instance, disposablesProvider.get());
      CardBaseMembersInjector.injectGson(instance, gsonProvider.get());
      // CardRoundMembersInjector receives a freshly built fragment dispatcher.
      CardRoundMembersInjector.injectMembers(instance, fragmentInjector());
      return instance;
    }

    /**
     * Round activity's login builder; target check only.
     */
    private final class LoginFragmentInjectorBuilder extends BindCardLoginFragment.LoginFragmentSubcomponent.Builder {
      private LoginFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCardLoginFragment.LoginFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(LoginFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class LoginFragmentInjectorImpl implements BindCardLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentInjectorImpl(LoginFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Round activity's register builder; target check only.
     */
    private final class RegisterFragmentInjectorBuilder
        extends BindCardRegisterFragment.RegisterFragmentSubcomponent.Builder {
      private RegisterFragment target;

      @Override
      public dagger.android.AndroidInjector build() {
        return create();
      }

      public BindCardRegisterFragment.RegisterFragmentSubcomponent create() {
        if (target == null) {
          throw new IllegalStateException(RegisterFragment.class.getCanonicalName() + " must be set");
        }
        return new RegisterFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(RegisterFragment fragment) {
        this.target = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Sets only the root app repository.
     */
    private final class RegisterFragmentInjectorImpl
        implements BindCardRegisterFragment.RegisterFragmentSubcomponent {
      private RegisterFragmentInjectorImpl(RegisterFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(RegisterFragment fragment) {
        injectRegisterFragment(fragment);
      }

      private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
        RegisterFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Collects the application and modules before the component exists. It is static because it is
   * used before any DaggerLenguasComponent instance has been created.
   */
  private static final class ComponentBuilder implements LenguasComponent.Builder {
    /**
     * Filled with a new AppModule by build() when null; within this class nothing else assigns it.
     */
    private AppModule appModule;

    /**
     * Filled with a new UtilityModule by build() when null; it feeds only the preference helper
     * provider.
     */
    private UtilityModule utilityModule;

    /**
     * Required: build() throws without it, and bindApplication rejects null.
     */
    private Application application;

    /**
     * Interface method; it delegates to bindApplication and returns the same builder for chaining.
     */
    @Override
    public LenguasComponent.Builder application(Application application) {
      return bindApplication(application);
    }

    /**
     * Fills the module defaults, checks the application, then constructs the component; each call
     * to build() makes a new, independent component.
     */
    @Override
    public LenguasComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (utilityModule == null) {
        this.utilityModule = new UtilityModule();
      }
      // Checked after the module defaults. A builder without an application throws
      // IllegalStateException naming android.app.Application, and no component is created.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      // The constructor runs initialize at once, so the returned component is ready for
      // inject(...).
      return new DaggerLenguasComponent(this);
    }

    /**
     * Returns this so calls can be chained; a later call replaces the stored application.
     */
    public ComponentBuilder bindApplication(Application application) {
      // checkNotNull throws NullPointerException for null, so a null application is rejected here
      // rather than at build().
      this.application = dagger.internal.Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * LessonEndEnrollFragment builder at root level, so it serves every activity whose map lists it. It
   * defaults a CardDisposablesModule.
   */
  private final class LessonEndEnrollFragmentInjectorBuilder
      extends BindLessonEndEnrollFragment.LessonEndEnrollFragmentSubcomponent.Builder {
    /**
     * Assigned only by create(), which supplies a new CardDisposablesModule when it is null.
     */
    private CardDisposablesModule module;

    private LessonEndEnrollFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindLessonEndEnrollFragment.LessonEndEnrollFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(LessonEndEnrollFragment.class.getCanonicalName() + " must be set");
      }
      return new LessonEndEnrollFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(LessonEndEnrollFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for LessonEndEnrollFragment; its CompositeDisposable is cached per impl, so each end
   * screen has its own.
   */
  private final class LessonEndEnrollFragmentInjectorImpl implements BindLessonEndEnrollFragment.LessonEndEnrollFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private LessonEndEnrollFragmentInjectorImpl(LessonEndEnrollFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LessonEndEnrollFragmentInjectorBuilder builder) {
      // Built from the module create() filled, never null at this point.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(LessonEndEnrollFragment fragment) {
      injectLessonEndEnrollFragment(fragment);
    }

    /**
     * One of two end-page fragments: disposables, repository, Gson and context, always in
     * this order.
     */
    private LessonEndEnrollFragment injectLessonEndEnrollFragment(LessonEndEnrollFragment instance) {
      LessonEndInjector.injectDisposables(instance, disposablesProvider.get());
      LessonEndInjector.injectRepository(instance, appRepositoryProvider.get());
      LessonEndInjector.injectGson(instance, gsonProvider.get());
      LessonEndInjector.injectContext(instance, contextProvider.get());
      return instance;
    }
  }

  /**
   * ReviewLessonEndFragment builder, root level, with CardDisposablesModule.
   */
  private final class ReviewLessonEndFragmentInjectorBuilder
      extends BindReviewLessonEndFragment.ReviewLessonEndFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private ReviewLessonEndFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindReviewLessonEndFragment.ReviewLessonEndFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(ReviewLessonEndFragment.class.getCanonicalName() + " must be set");
      }
      return new ReviewLessonEndFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(ReviewLessonEndFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for ReviewLessonEndFragment, with one cached disposables provider from the card module.
   */
  private final class ReviewLessonEndFragmentInjectorImpl
      implements BindReviewLessonEndFragment.ReviewLessonEndFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private ReviewLessonEndFragmentInjectorImpl(ReviewLessonEndFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ReviewLessonEndFragmentInjectorBuilder builder) {
      // Card-module factory; this impl's DoubleCheck gives the review end screen its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(ReviewLessonEndFragment fragment) {
      injectReviewLessonEndFragment(fragment);
    }

    /**
     * Same four members as LessonEndEnrollFragment, through LessonEndInjector.
     */
    private ReviewLessonEndFragment injectReviewLessonEndFragment(ReviewLessonEndFragment instance) {
      LessonEndInjector.injectDisposables(instance, disposablesProvider.get());
      LessonEndInjector.injectRepository(instance, appRepositoryProvider.get());
      LessonEndInjector.injectGson(instance, gsonProvider.get());
      LessonEndInjector.injectContext(instance, contextProvider.get());
      return instance;
    }
  }

  /**
   * CardTintecFragment builder, root level, with CardDisposablesModule.
   */
  private final class CardTintecFragmentInjectorBuilder
      extends BindCardTintecFragment.CardTintecFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private CardTintecFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindCardTintecFragment.CardTintecFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(CardTintecFragment.class.getCanonicalName() + " must be set");
      }
      return new CardTintecFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(CardTintecFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for CardTintecFragment, with one disposables provider from the card module.
   */
  private final class CardTintecFragmentInjectorImpl implements BindCardTintecFragment.CardTintecFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private CardTintecFragmentInjectorImpl(CardTintecFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CardTintecFragmentInjectorBuilder builder) {
      // Cached per impl, so two CardTintecFragment instances get two CompositeDisposable objects.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(CardTintecFragment fragment) {
      injectCardTintecFragment(fragment);
    }

    /**
     * Only disposables and repository, through CardTintecFragmentInjector.
     */
    private CardTintecFragment injectCardTintecFragment(CardTintecFragment instance) {
      CardTintecFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      CardTintecFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * CompleteCardFragment builder without a module; create() only checks the target.
   */
  private final class CompleteCardFragmentInjectorBuilder
      extends BindCompleteCardFragment.CompleteCardFragmentSubcomponent.Builder {
    private CompleteCardFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindCompleteCardFragment.CompleteCardFragmentSubcomponent create() {
      if (target == null) {
        throw new IllegalStateException(CompleteCardFragment.class.getCanonicalName() + " must be set");
      }
      return new CompleteCardFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(CompleteCardFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Holds no fields; both injected values come from root providers.
   */
  private final class CompleteCardFragmentInjectorImpl implements BindCompleteCardFragment.CompleteCardFragmentSubcomponent {
    private CompleteCardFragmentInjectorImpl(CompleteCardFragmentInjectorBuilder builder) {
    }

    @Override
    public void inject(CompleteCardFragment fragment) {
      injectCompleteCardFragment(fragment);
    }

    /**
     * The app repository goes to the repository member, followed by Gson.
     */
    private CompleteCardFragment injectCompleteCardFragment(CompleteCardFragment instance) {
      CompleteCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      CompleteCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * KeyboardCardFragment builder; create() defaults a CardDisposablesModule and then checks the
   * target.
   */
  private final class KeyboardCardFragmentInjectorBuilder
      extends BindKeyboardCardFragment.KeyboardCardFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private KeyboardCardFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindKeyboardCardFragment.KeyboardCardFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(KeyboardCardFragment.class.getCanonicalName() + " must be set");
      }
      return new KeyboardCardFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(KeyboardCardFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for KeyboardCardFragment, holding one cached disposables provider.
   */
  private final class KeyboardCardFragmentInjectorImpl implements BindKeyboardCardFragment.KeyboardCardFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private KeyboardCardFragmentInjectorImpl(KeyboardCardFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final KeyboardCardFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl, giving each keyboard card its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(KeyboardCardFragment fragment) {
      injectKeyboardCardFragment(fragment);
    }

    /**
     * Injected through BaseCardFragmentInjector with only disposables and repository, with no
     * Gson, unlike its card siblings.
     */
    private KeyboardCardFragment injectKeyboardCardFragment(KeyboardCardFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * ImageChoiceFragment builder with a CardDisposablesModule default.
   */
  private final class ImageChoiceFragmentInjectorBuilder
      extends BindImageChoiceFragment.ImageChoiceFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private ImageChoiceFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindImageChoiceFragment.ImageChoiceFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(ImageChoiceFragment.class.getCanonicalName() + " must be set");
      }
      return new ImageChoiceFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(ImageChoiceFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for ImageChoiceFragment, holding one cached disposables provider.
   */
  private final class ImageChoiceFragmentInjectorImpl implements BindImageChoiceFragment.ImageChoiceFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private ImageChoiceFragmentInjectorImpl(ImageChoiceFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ImageChoiceFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each image choice card gets its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(ImageChoiceFragment fragment) {
      injectImageChoiceFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private ImageChoiceFragment injectImageChoiceFragment(ImageChoiceFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * PracticeLessonEndFragment builder with a CardDisposablesModule default.
   */
  private final class PracticeLessonEndFragmentInjectorBuilder
      extends BindPracticeLessonEndFragment.PracticeLessonEndFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private PracticeLessonEndFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindPracticeLessonEndFragment.PracticeLessonEndFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(PracticeLessonEndFragment.class.getCanonicalName() + " must be set");
      }
      return new PracticeLessonEndFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(PracticeLessonEndFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for PracticeLessonEndFragment, holding one cached disposables provider.
   */
  private final class PracticeLessonEndFragmentInjectorImpl
      implements BindPracticeLessonEndFragment.PracticeLessonEndFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private PracticeLessonEndFragmentInjectorImpl(PracticeLessonEndFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PracticeLessonEndFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each practice end screen has its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(PracticeLessonEndFragment fragment) {
      injectPracticeLessonEndFragment(fragment);
    }

    /**
     * One of two fragments injected through LessonEndInjector with the same three members:
     * disposables, repository, Gson.
     */
    private PracticeLessonEndFragment injectPracticeLessonEndFragment(PracticeLessonEndFragment instance) {
      LessonEndInjector.injectDisposables(instance, disposablesProvider.get());
      LessonEndInjector.injectRepository(instance, appRepositoryProvider.get());
      LessonEndInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * RoundEndFragment builder with a CardDisposablesModule default and the usual target check.
   */
  private final class RoundEndFragmentInjectorBuilder extends BindRoundEndFragment.RoundEndFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private RoundEndFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindRoundEndFragment.RoundEndFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(RoundEndFragment.class.getCanonicalName() + " must be set");
      }
      return new RoundEndFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(RoundEndFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for RoundEndFragment, holding one cached disposables provider.
   */
  private final class RoundEndFragmentInjectorImpl implements BindRoundEndFragment.RoundEndFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private RoundEndFragmentInjectorImpl(RoundEndFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RoundEndFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each round end screen has its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(RoundEndFragment fragment) {
      injectRoundEndFragment(fragment);
    }

    /**
     * LessonEndInjector members: disposables, repository, Gson.
     */
    private RoundEndFragment injectRoundEndFragment(RoundEndFragment instance) {
      LessonEndInjector.injectDisposables(instance, disposablesProvider.get());
      LessonEndInjector.injectRepository(instance, appRepositoryProvider.get());
      LessonEndInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * CardTinpalFragment builder with a CardDisposablesModule default.
   */
  private final class CardTinpalFragmentInjectorBuilder extends BindCardTinpalFragment.CardTinpalFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private CardTinpalFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindCardTinpalFragment.CardTinpalFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(CardTinpalFragment.class.getCanonicalName() + " must be set");
      }
      return new CardTinpalFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(CardTinpalFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for CardTinpalFragment, holding one cached disposables provider.
   */
  private final class CardTinpalFragmentInjectorImpl implements BindCardTinpalFragment.CardTinpalFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private CardTinpalFragmentInjectorImpl(CardTinpalFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CardTinpalFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each CardTinpalFragment has its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(CardTinpalFragment fragment) {
      injectCardTinpalFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private CardTinpalFragment injectCardTinpalFragment(CardTinpalFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * AudioChoiceFragment builder, with CardDisposablesModule.
   */
  private final class AudioChoiceFragmentInjectorBuilder extends BindAudioChoiceFragment.AudioChoiceFragmentSubcomponent.Builder {
    /**
     * Assigned only by create(), which supplies a new CardDisposablesModule when it is null.
     */
    private CardDisposablesModule module;

    private AudioChoiceFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindAudioChoiceFragment.AudioChoiceFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(AudioChoiceFragment.class.getCanonicalName() + " must be set");
      }
      return new AudioChoiceFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(AudioChoiceFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for AudioChoiceFragment, holding one cached disposables provider.
   */
  private final class AudioChoiceFragmentInjectorImpl implements BindAudioChoiceFragment.AudioChoiceFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private AudioChoiceFragmentInjectorImpl(AudioChoiceFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AudioChoiceFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each audio choice card has its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(AudioChoiceFragment fragment) {
      injectAudioChoiceFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private AudioChoiceFragment injectAudioChoiceFragment(AudioChoiceFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * PhraseAssembleCardFragment builder, with CardDisposablesModule.
   */
  private final class PhraseAssembleCardFragmentInjectorBuilder extends BindPhraseAssembleCardFragment.PhraseAssembleCardFragmentSubcomponent.Builder {
    /**
     * Assigned only by create(), which supplies a new CardDisposablesModule when it is null.
     */
    private CardDisposablesModule module;

    private PhraseAssembleCardFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindPhraseAssembleCardFragment.PhraseAssembleCardFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(PhraseAssembleCardFragment.class.getCanonicalName() + " must be set");
      }
      return new PhraseAssembleCardFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(PhraseAssembleCardFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for PhraseAssembleCardFragment, holding one cached disposables provider.
   */
  private final class PhraseAssembleCardFragmentInjectorImpl implements BindPhraseAssembleCardFragment.PhraseAssembleCardFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private PhraseAssembleCardFragmentInjectorImpl(PhraseAssembleCardFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PhraseAssembleCardFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each phrase card has its own CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(PhraseAssembleCardFragment fragment) {
      injectPhraseAssembleCardFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private PhraseAssembleCardFragment injectPhraseAssembleCardFragment(PhraseAssembleCardFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * LetterBuildFragment builder, with CardDisposablesModule.
   */
  private final class LetterBuildFragmentInjectorBuilder extends BindLetterBuildFragment.LetterBuildFragmentSubcomponent.Builder {
    /**
     * Assigned only by create(), which supplies a new CardDisposablesModule when it is null.
     */
    private CardDisposablesModule module;

    private LetterBuildFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindLetterBuildFragment.LetterBuildFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(LetterBuildFragment.class.getCanonicalName() + " must be set");
      }
      return new LetterBuildFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(LetterBuildFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for LetterBuildFragment, holding one cached disposables provider.
   */
  private final class LetterBuildFragmentInjectorImpl implements BindLetterBuildFragment.LetterBuildFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private LetterBuildFragmentInjectorImpl(LetterBuildFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LetterBuildFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each letter card has its own CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(LetterBuildFragment fragment) {
      injectLetterBuildFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private LetterBuildFragment injectLetterBuildFragment(LetterBuildFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * AudioSelectCardFragment builder, with CardDisposablesModule.
   */
  private final class AudioSelectCardFragmentInjectorBuilder
      extends BindAudioSelectCardFragment.AudioSelectCardFragmentSubcomponent.Builder {
    /**
     * Assigned only by create(), which supplies a new CardDisposablesModule when it is null.
     */
    private CardDisposablesModule module;

    private AudioSelectCardFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindAudioSelectCardFragment.AudioSelectCardFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(AudioSelectCardFragment.class.getCanonicalName() + " must be set");
      }
      return new AudioSelectCardFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(AudioSelectCardFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for AudioSelectCardFragment, holding one cached disposables provider.
   */
  private final class AudioSelectCardFragmentInjectorImpl implements BindAudioSelectCardFragment.AudioSelectCardFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private AudioSelectCardFragmentInjectorImpl(AudioSelectCardFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AudioSelectCardFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each audio select card has its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(AudioSelectCardFragment fragment) {
      injectAudioSelectCardFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private AudioSelectCardFragment injectAudioSelectCardFragment(AudioSelectCardFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * SelectionCardFragment builder, with CardDisposablesModule.
   */
  private final class SelectionCardFragmentInjectorBuilder extends BindSelectionCardFragment.SelectionCardFragmentSubcomponent.Builder {
    /**
     * Assigned only by create(), which supplies a new CardDisposablesModule when it is null.
     */
    private CardDisposablesModule module;

    private SelectionCardFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindSelectionCardFragment.SelectionCardFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(SelectionCardFragment.class.getCanonicalName() + " must be set");
      }
      return new SelectionCardFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(SelectionCardFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for SelectionCardFragment, holding one cached disposables provider.
   */
  private final class SelectionCardFragmentInjectorImpl implements BindSelectionCardFragment.SelectionCardFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private SelectionCardFragmentInjectorImpl(SelectionCardFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SelectionCardFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each selection card has its own CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(SelectionCardFragment fragment) {
      injectSelectionCardFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private SelectionCardFragment injectSelectionCardFragment(SelectionCardFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * MultiImageChoiceFragment builder, with CardDisposablesModule.
   */
  private final class MultiImageChoiceFragmentInjectorBuilder
      extends BindMultiImageChoiceFragment.MultiImageChoiceFragmentSubcomponent.Builder {
    /**
     * Assigned only by create(), which supplies a new CardDisposablesModule when it is null.
     */
    private CardDisposablesModule module;

    private MultiImageChoiceFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindMultiImageChoiceFragment.MultiImageChoiceFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(MultiImageChoiceFragment.class.getCanonicalName() + " must be set");
      }
      return new MultiImageChoiceFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(MultiImageChoiceFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for MultiImageChoiceFragment, holding one cached disposables provider.
   */
  private final class MultiImageChoiceFragmentInjectorImpl implements BindMultiImageChoiceFragment.MultiImageChoiceFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private MultiImageChoiceFragmentInjectorImpl(MultiImageChoiceFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MultiImageChoiceFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; each multi-image card has its own
      // CompositeDisposable.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(MultiImageChoiceFragment fragment) {
      injectMultiImageChoiceFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private MultiImageChoiceFragment injectMultiImageChoiceFragment(MultiImageChoiceFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * CardTypingFragment builder with a CardDisposablesModule default.
   */
  private final class CardTypingFragmentInjectorBuilder
      extends BindCardTypingFragment.CardTypingFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private CardTypingFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindCardTypingFragment.CardTypingFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(CardTypingFragment.class.getCanonicalName() + " must be set");
      }
      return new CardTypingFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(CardTypingFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for CardTypingFragment, holding one cached disposables provider.
   */
  private final class CardTypingFragmentInjectorImpl implements BindCardTypingFragment.CardTypingFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private CardTypingFragmentInjectorImpl(CardTypingFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CardTypingFragmentInjectorBuilder builder) {
      // Card-module factory wrapped per impl; two typing cards in one activity get two distinct
      // CompositeDisposable objects.
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(CardTypingFragment fragment) {
      injectCardTypingFragment(fragment);
    }

    /**
     * BaseCardFragmentInjector members: disposables, repository, Gson.
     */
    private CardTypingFragment injectCardTypingFragment(CardTypingFragment instance) {
      BaseCardFragmentInjector.injectDisposables(instance, disposablesProvider.get());
      BaseCardFragmentInjector.injectRepository(instance, appRepositoryProvider.get());
      BaseCardFragmentInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }

  /**
   * CardTournamentPrizeFragment builder with a CardDisposablesModule default and the usual target
   * check.
   */
  private final class CardTournamentPrizeFragmentInjectorBuilder
      extends BindCardTournamentPrizeFragment.CardTournamentPrizeFragmentSubcomponent.Builder {
    private CardDisposablesModule module;

    private CardTournamentPrizeFragment target;

    @Override
    public dagger.android.AndroidInjector build() {
      return create();
    }

    public BindCardTournamentPrizeFragment.CardTournamentPrizeFragmentSubcomponent create() {
      if (module == null) {
        this.module = new CardDisposablesModule();
      }
      if (target == null) {
        throw new IllegalStateException(CardTournamentPrizeFragment.class.getCanonicalName() + " must be set");
      }
      return new CardTournamentPrizeFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(CardTournamentPrizeFragment fragment) {
      this.target = dagger.internal.Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Impl for CardTournamentPrizeFragment; its inject passes two root values through
   * CardTournamentPrizeInjector.
   */
  private final class CardTournamentPrizeFragmentInjectorImpl
      implements BindCardTournamentPrizeFragment.CardTournamentPrizeFragmentSubcomponent {
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    private CardTournamentPrizeFragmentInjectorImpl(CardTournamentPrizeFragmentInjectorBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CardTournamentPrizeFragmentInjectorBuilder builder) {
      this.disposablesProvider =
          dagger.internal.DoubleCheck.provider(CardDisposablesModule_ProvideDisposablesFactory.create(builder.module));
    }

    @Override
    public void inject(CardTournamentPrizeFragment fragment) {
      injectCardTournamentPrizeFragment(fragment);
    }

    /**
     * CardTournamentPrizeInjector members: repository, Gson.
     */
    private CardTournamentPrizeFragment injectCardTournamentPrizeFragment(CardTournamentPrizeFragment instance) {
      CardTournamentPrizeInjector.injectRepository(instance, appRepositoryProvider.get());
      CardTournamentPrizeInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }
  }
}
