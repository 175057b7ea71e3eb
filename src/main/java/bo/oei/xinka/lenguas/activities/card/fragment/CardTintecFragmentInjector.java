package bo.oei.xinka.lenguas.activities.card.fragment;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

/**
 * Cumplimiento automático de la dependencia implementada por Dagger.
 * Un injector debe estar en el mismo paquete que la clase.
 */
public final class CardTintecFragmentInjector {

    /**
     * Inyecta los contenedores de disposables
     *
     * @param instance instancia de fragmento
     * @param value    valor a asignar
     */
    public static void injectDisposables(CardTintecFragment instance, io.reactivex.disposables.CompositeDisposable value) {
        // The field is assigned directly, so this class must sit in the fragment's package.
        instance.disposables = value;
    }

    /**
     * Inyecta repositorio
     *
     * @param instance instancia de fragmento
     * @param value    valor a asignar
     */
    public static void injectRepository(CardTintecFragment instance, LenguasRepository value) {
        // The repository field is package-private for the same reason.
        instance.repository = value;
    }
}
