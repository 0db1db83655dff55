/*
 * Forwards Glide's start, stop and destroy lifecycle callbacks to every registered target.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public final class LifecycleDispatcher implements LifecycleListener {

   /**
    * Weak keys let targets be garbage collected without being removed; each callback loops over a
    * snapshot copy, so a target may change the set during the loop.
    */
   public final Set<Target<?>> lifecycleListeners =
           Collections.newSetFromMap(new WeakHashMap<>());

   @Override
   public void onDestroy() {
      for(Target<?> request: Util.getSnapshot(lifecycleListeners))
         request.onDestroy();
   }

   @Override
   public void onStart() {
      for(Target<?> request: Util.getSnapshot(lifecycleListeners))
         request.onStart();
   }

   @Override
   public void onStop() {
      for(Target<?> request: Util.getSnapshot(lifecycleListeners))
         request.onStop();
   }
}
