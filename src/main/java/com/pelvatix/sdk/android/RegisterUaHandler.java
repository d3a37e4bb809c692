/*
 * Registers the user agent through the communicator; RegisterUaCallback sends back only a result
 * code, skipped when no receiver was bundled.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for registering the user agent.
 * 
 */
final class RegisterUaHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        final ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        service.communicator.registerUa(new RegisterUaCallback(
                this, receiver));
    }
}
