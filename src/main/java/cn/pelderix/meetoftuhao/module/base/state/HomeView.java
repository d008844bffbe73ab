package cn.pelderix.meetoftuhao.module.base.state;

/**
 * The home screen, as AppStateChecker sees it.
 */
public interface HomeView {
}
