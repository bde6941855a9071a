package app.documents2;

import app.api.AccountApi;
import app.api.TicketApi;

/**
 * Sets the injected fields of DocumentEpics, as Dagger would generate it.
 */
public final class DocumentEpicsMembersInjector {
  private DocumentEpicsMembersInjector() {
  }

  public static void injectTicketApi(DocumentEpics instance, TicketApi ticketApi) {
    instance.ticketRepository = ticketApi;
  }

  public static void injectAccountApi(DocumentEpics instance, AccountApi accountApi) {
    instance.userRepository = accountApi;
  }
}
