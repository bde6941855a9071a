package about

/**
 * The "about" screen's view model is the terms of use one: the injector's inject(AboutViewModel)
 * serves CgvViewModel.
 */
typealias AboutViewModel = app.cgv.CgvViewModel
