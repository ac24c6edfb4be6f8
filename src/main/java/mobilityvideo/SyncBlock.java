package mobilityvideo;

import sound.SoundPlayer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The block launched on the service's sound scope when the screen mutes or pauses: stops the sound playing. */
public final class SyncBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final SoundPlayer sound;

    public SyncBlock(SoundPlayer sound, Continuation<? super Unit> completion) {
        this.sound = sound;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        sound.release();
        return Unit.INSTANCE;
    }
}
