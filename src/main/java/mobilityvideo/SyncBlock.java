package mobilityvideo;

import sound.GsonHelper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The block launched on the service's sound scope when the screen mutes or pauses: stops the sound playing. */
public final class SyncBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final GsonHelper sound;

    public SyncBlock(GsonHelper sound, Continuation<? super Unit> completion) {
        this.sound = sound;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        sound.release();
        return Unit.INSTANCE;
    }
}
