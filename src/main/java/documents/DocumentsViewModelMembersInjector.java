package documents;

import app.api.AccountApi;
import app.api.TicketApi;
import app.documents.DocumentsViewModel;

/**
 * Sets the injected fields of DocumentsViewModel, as Dagger would generate it.
 */
public final class DocumentsViewModelMembersInjector {
  private DocumentsViewModelMembersInjector() {
  }

  public static void injectTicketApi(DocumentsViewModel instance, TicketApi ticketApi) {
    instance.ticketRepository = ticketApi;
  }

  public static void injectAccountApi(DocumentsViewModel instance, AccountApi accountApi) {
    instance.userRepository = accountApi;
  }
}
