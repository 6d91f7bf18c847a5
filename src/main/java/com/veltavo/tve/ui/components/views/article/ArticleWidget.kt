/*
 * Shows article HTML in a WebView, either wrapped by the styled template or as given. The header
 * and body props are read from theme attributes in init and shared by reference with the template,
 * so later buildHtml calls see those values. getBindingView must run before bindModel, since it
 * assigns the binding and installs the client that reports finished pages and hands mailto links
 * to email.
 */
package com.veltavo.tve.ui.components.views.article

import android.content.Context
import android.net.MailTo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.res.getColorOrThrow
import com.veltavo.common.dimens.pxToDp
import com.veltavo.common.formatting.colorToHex
import com.veltavo.common.webview.loadHtml
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.ArticleLayoutBinding
import com.veltavo.tve.extensions.sendEmail
import com.veltavo.tve.ui.components.models.ArticleModel
import com.veltavo.tve.ui.components.models.ArticleModel.State.ArticleModelRaw
import com.veltavo.tve.ui.components.models.ArticleModel.State.ArticleModelStyled
import com.veltavo.tve.ui.components.views.BaseComponentView

class ArticleWidget @JvmOverloads constructor(
  context: Context,
  private val attributeSet: AttributeSet? = null,
  private val defStyleAttr: Int = 0
) : BaseComponentView<ArticleModel>(context, attributeSet, defStyleAttr) {

  private val headerProps = ArticleHtmlProps()

  private val bodyProps = ArticleHtmlProps()

  /**
   * Receives the URL of each page the WebView finishes loading.
   */
  private val pageFinishedSubject = io.reactivex.subjects.PublishSubject.create<String>()

  private val htmlTemplate = ArticleHtmlTemplate(headerProps, bodyProps)

  /**
   * Runs after htmlTemplate is built; the template holds the same props objects, so filling them
   * here still affects its output.
   */
  init {
    applyHeaderStyle()
    applyBodyStyle()
  }

  /**
   * Assigned in getBindingView; the show methods throw if they are called before that.
   */
  private lateinit var binding: ArticleLayoutBinding

  lateinit var articleBody: String

  override fun bindModel(model: ArticleModel) {
    articleBody = model.articleBody
    when (model.state) {
      ArticleModelStyled -> showStyledArticle()
      ArticleModelRaw -> showRawArticle()
    }
  }

  override fun getBindingView(): View {
    binding = ArticleLayoutBinding.inflate(LayoutInflater.from(context), this, false)
    setupWebViewClient()
    return binding.root
  }

  private fun setupWebViewClient() {
    binding.articleWebView.webViewClient = object : WebViewClient() {

      override fun onPageFinished(view: WebView, url: String) {
        pageFinishedSubject.onNext(url)
      }

      // A null request turns into the text "null", which is not mailto and falls through to the
      // default handling.
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        if (MailTo.isMailTo(url)) {
          url.sendEmail(context)
          // Returning true stops the WebView from loading the mailto URL itself.
          return true
        }
        return super.shouldOverrideUrlLoading(view, request)
      }
    }
  }

  private fun showRawArticle() {
    binding.articleWebView.loadHtml(articleBody)
  }

  private fun showStyledArticle() {
    binding.articleWebView.loadHtml(htmlTemplate.buildHtml(articleBody))
  }

  internal fun applyBodyStyle() {
    // Unset attributes fall back to R.style.ArticleBody; getColorOrThrow throws if a color is
    // still undefined.
    context.obtainStyledAttributes(
      attributeSet,
      R.styleable.LunaUIArticleBody,
      defStyleAttr, R.style.ArticleBody
    ).run {
      bodyProps.textColor = getColorOrThrow(4).colorToHex()
      bodyProps.backgroundColor = getColorOrThrow(0).colorToHex()
      bodyProps.letterSpacing = getDimension(2, 0f)
      bodyProps.lineSpacing = getFloat(3, 0f)
      bodyProps.fontFamily = getString(1) ?: ""
      // The pixel dimension is truncated before conversion, so 42.7 becomes 42 px.
      bodyProps.fontSize = getDimension(5, 0f).toInt().pxToDp()
      // Recycling releases the typed array, so it must not be read afterwards.
      recycle()
    }
  }

  internal fun applyHeaderStyle() {
    context.obtainStyledAttributes(
      attributeSet,
      R.styleable.LunaUIArticleHeader,
      defStyleAttr, R.style.ArticleHeader
    ).run {
      headerProps.textColor = getColorOrThrow(0).colorToHex()
      recycle()
    }
  }
}
