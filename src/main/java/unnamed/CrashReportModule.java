/*
 * Crash-reporting module that, on its first initialize, creates the shared report manager and
 * turns on its Java crash, native crash, ANR and block handlers, then queues flush and report
 * tasks. The static started flag makes setup a one-time step per process. crashCount is raised
 * before setup and lowered after it, and each value is sent to the core under code 1004.
 * onStrategyChanged later brings each handler in line with a server strategy. The native, ANR and
 * block handlers need both the server flag and their local switch to be on.
 */
package unnamed;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public class CrashReportModule extends CrashModuleBase {
    /**
     * Raised before setup and lowered after it; each new value is reported to the core.
     */
    public static int crashCount;
    public static boolean started;
    public static CrashReportModule INSTANCE;
    /**
     * Delay passed to executeDelayed for the report task; defaults to 0.
     */
    public long delay;

    static {
        CrashReportModule.INSTANCE = new CrashReportModule();
    }

    public CrashReportModule() {
    }

    @Override
    public String[] getChannels() {
        return new String[]{"t_cr"};
    }

    @Override
    public void initialize(Context context, boolean z, ModuleParams moduleParams) {
        // Only the first call goes on; later calls change nothing, whatever their arguments.
        if (CrashReportModule.started) {
            return;
        }
        BuglyCore.getInstance().updateStatus(1004, ++CrashReportModule.crashCount);
        CrashReportModule.started = true;
        // Empty synchronized blocks take and release these locks, so they wait for any thread that
        // holds them at that moment.
        synchronized (CrashReportHolder.class) {
        }
        synchronized (this) {
        }
        synchronized (CrashReportManager.class) {
            // The manager is created lazily under its class lock, so one instance exists per
            // process.
            if (CrashReportManager.instance == null) {
                CrashReportManager.instance = new CrashReportManager(1004, context, TaskExecutor.getInstance(), z, null, null);
            }
        }
        CrashReportManager manager = CrashReportManager.instance;
        // Each handler starts with its local switch on; the block monitor receives its setup
        // arguments as given.
        manager.javaCrashHandler.enable();
        manager.nativeCrashHandler.f(true);
        manager.anrHandler.setUserEnabled(true);
        manager.blockMonitor.setup(false, -1L);
        CrashReportManager manager1 = CrashReportManager.instance;
        if (manager1 != null) {
            AppConfigProvider.getInstance();
            CrashReportDeviceInfo.getInstance();
            // Publishes a handler proxy built from the manager's crash store and the config and
            // device-info singletons, then queues a flush task on the shared executor.
            CrashReportHolder.handlerProxy = new CrashHandlerProxy(context, manager1.crashStore, AppConfigProvider.getInstance(), CrashReportDeviceInfo.getInstance());
            AppConfigProvider.getInstance();
            CrashReportDeviceInfo.getInstance();
            TaskExecutor.getInstance().execute(new CrashFlushTask());
        }
        CrashReportManager manager2 = CrashReportManager.instance;
        long delay = this.delay;
        if (manager2 == null) {
            throw null;
        }
        // The report task runs on the shared executor once delay has passed.
        TaskExecutor.getInstance().executeDelayed(new CrashReportTask(manager2), delay);
        BuglyCore core;
        // Reads the core instance under its class lock before lowering the counter.
        synchronized (BuglyCore.class) {
            core = BuglyCore.instance;
        }
        core.updateStatus(1004, --CrashReportModule.crashCount);
    }

    /**
     * A null strategy is ignored. Each handler is updated under its own lock, and a change is
     * applied and logged only when the new state differs from the current one.
     */
    @Override
    public void onStrategyChanged(StrategyBean strategyBean) {
        if (strategyBean == null) {
            return;
        }
        CrashReportManager manager = CrashReportManager.instance;
        if (manager != null) {
            JavaCrashHandler javaCrashHandler = manager.javaCrashHandler;
            synchronized (javaCrashHandler) {
                // The Java handler follows server flag c alone.
                if (strategyBean.c != javaCrashHandler.enabled) {
                    BuglyLog.info("java changed to %b", strategyBean.c);
                    if (strategyBean.c) {
                        javaCrashHandler.enable();
                    } else {
                        javaCrashHandler.disable();
                    }
                }
            }
            NativeCrashHandler nativeCrashHandler = manager.nativeCrashHandler;
            synchronized (nativeCrashHandler) {
                if (strategyBean.c != nativeCrashHandler.i) {
                    BuglyLog.warn("server native changed to %b", strategyBean.c);
                }
                // Native capture uses the flag from the config provider's stored strategy, not
                // from the argument, together with the handler's switch j; the server flag on with
                // j off keeps it off.
                boolean isCrashEnabled = AppConfigProvider.getInstance().getStrategy().c && nativeCrashHandler.j;
                if (isCrashEnabled != nativeCrashHandler.i) {
                    BuglyLog.info("native changed to %b", isCrashEnabled);
                    nativeCrashHandler.e(isCrashEnabled);
                }
            }
            AnrHandler anrHandler = manager.anrHandler;
            synchronized (anrHandler) {
                if (strategyBean.f != anrHandler.isEnabled()) {
                    BuglyLog.warn("server anr changed to %b", strategyBean.f);
                }
                // ANR detection needs both the server flag f and userEnabled; either one being
                // false turns it off.
                boolean isAnrEnabled = strategyBean.f && anrHandler.userEnabled;
                if (isAnrEnabled != anrHandler.isEnabled()) {
                    BuglyLog.info("anr changed to %b", isAnrEnabled);
                    anrHandler.setEnabled(isAnrEnabled);
                }
            }
            BlockMonitor blockMonitor = manager.blockMonitor;
            synchronized (blockMonitor) {
                if (strategyBean.g != blockMonitor.isEnabled()) {
                    BuglyLog.warn("server block changed to %b", strategyBean.g);
                }
                boolean isBlockEnabled = strategyBean.g && blockMonitor.userEnabled;
                if (isBlockEnabled != blockMonitor.isEnabled()) {
                    BuglyLog.info("block changed to %b", isBlockEnabled);
                    blockMonitor.setEnabled(isBlockEnabled);
                }
                // -1 means the server sent no threshold and the static threshold stays as it is;
                // any other value replaces it.
                if (strategyBean.u != -1L) {
                    BlockMonitor.threshold = strategyBean.u;
                }
            }
        }
        CrashHandlerProxy handlerProxy = CrashReportHolder.handlerProxy;
    }
}
