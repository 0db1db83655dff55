package app.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import target.LifecycleTarget;
import util.CollectionUtil;

/**
 * Fans lifecycle callbacks out to every registered target. Targets may be garbage-collected
 * without being removed first.
 */
public final class LifecycleDispatcher implements LifecycleListener {

   /**
    * WeakHashMap backing: an entry disappears once its target is no longer strongly reachable
    * elsewhere.
    */
   public final Set<LifecycleTarget<?>> lifecycleListeners =
           Collections.newSetFromMap(new WeakHashMap<>());

   @Override
   public void onDestroy() {
      // Callbacks may add or remove targets, so the live weak set is not iterated directly.
      for(LifecycleTarget<?> request: CollectionUtil.snapshot(lifecycleListeners))
         request.onDestroy();
   }

   @Override
   public void onStart() {
      for(LifecycleTarget<?> request: CollectionUtil.snapshot(lifecycleListeners))
         request.onStart();
   }

   @Override
   public void onStop() {
      for(LifecycleTarget<?> request: CollectionUtil.snapshot(lifecycleListeners))
         request.onStop();
   }
}
